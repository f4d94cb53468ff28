/*
 * Static helpers shared by the activities: comparing two URLs by root domain, tinting menu icons,
 * toggling bookmarks kept as per-URL booleans in shared preferences, and logging Firebase
 * Analytics events. Each logging method builds the event name by joining a fixed prefix with its
 * arguments and puts one argument in a single-entry parameter bundle. All logging methods set the
 * shared static mFirebaseAnalytics field right before using it, so no setup call is needed first.
 */
package com.dalvavio.netbankingindia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Utils {

    public static final String TAG = "Utils";

    /**
     * Overwritten with FirebaseAnalytics.getInstance(context) by each logging method before use.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static boolean isSameDomain(String previous, String current){
        // split on "/", [2] should be the domain
        return getRootDomainUrl(previous.toLowerCase()).equals(getRootDomainUrl(current.toLowerCase()));
    }

    private static String getRootDomainUrl(String url) {
        String[] domainKeys = url.split("/")[2].split("\\.");
        int len = domainKeys.length;
        int offset = domainKeys[0].equals("www") ? 1 : 0;
        if (len - offset == 2) {
            return domainKeys[len - 2] + "." + domainKeys[len - 1];
        } else {
            if (domainKeys[len - 1].length() == 2) {
                return domainKeys[len - 3] + "." + domainKeys[len - 2] + "." + domainKeys[len - 1];
            } else {
                return domainKeys[len - 2] + "." + domainKeys[len - 1];
            }
        }
    }

    public static void tintMenuIcon(Context context, MenuItem item, int color) {
        Drawable normalDrawable = item.getIcon();
        if (normalDrawable != null) {
            // mutate gives this item its own drawable state, so the filter does not tint other
            // uses of the same icon resource.
            normalDrawable.mutate();
            normalDrawable.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void bookmarkUrl(Context context, String url){
        SharedPreferences sharedPref = context.getSharedPreferences("androidhive", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Toggles the stored flag for this URL: the first call stores true, the next stores false.
        if (sharedPref.getBoolean(url, false)){
            editor.putBoolean(url, false);
        } else {
            editor.putBoolean(url, true);
        }
        editor.apply();
    }

    public static boolean isBookmarked(Context context, String url) {
        SharedPreferences sharedPref = context.getSharedPreferences("androidhive", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(url, false);
    }

    public static void setIBLangAnalytics(String langName, Context context) {
        // Only the first word goes into the event name while the full name goes into the
        // parameter; "Tamil India" logs "IB_Lang_Tamil".
        String firstWord = langName.split(" ")[0];
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle params = new Bundle();
        params.putString("IB_Lang_", langName);
        mFirebaseAnalytics.logEvent("IB_Lang_" + firstWord, params);
    }
    public static void setIBIAPAnalytics(String orderID, String orderMethod, Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle params = new Bundle();
        params.putString("IB_IAP_", orderMethod);
        // For example order "A1" and method "card" log the event "IB_IAP_A1_card".
        mFirebaseAnalytics.logEvent("IB_IAP_" + orderID + "_" + orderMethod, params);
    }
    public static void setIBIAPErrorCodes(String orderID, String errCode, Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle params = new Bundle();
        params.putString("IB_IAP_ECode", errCode);
        mFirebaseAnalytics.logEvent("IB_IAP_ECode_" + orderID + "_" + errCode + "_110.5", params);
    }
    public static void setIBScreenAnalytics(String screenName, String Country, Context context) {
        // Spaces become underscores and names over 15 characters are cut: "add bank screen name"
        // becomes "add_bank_screen". The country is appended unchanged.
        String name = screenName.replace(" ", "_");
        // Check if the String is larger than 15 characters
        if (name.length() > 15) {
            // Now extract the first 15 characters of the String
            name = name.substring(0, 15);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle params = new Bundle();
        params.putString("IB_", Country);
        mFirebaseAnalytics.logEvent("IB_" + name + "_" + Country, params);
        Log.i(TAG, "IB_" + name + "_" + Country);
    }

    public static void setIBBankLoadErrorAnalytics(String bankName, String errorCode, Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle params = new Bundle();
        params.putString("IB_LError_", errorCode);
        mFirebaseAnalytics.logEvent("IB_LError_" + bankName + "_" + errorCode, params);
    }

    public static void setIBLoadAnalytics(String bankName, String networkCountry, Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle params = new Bundle();
        params.putString("IB_load_", networkCountry);
        mFirebaseAnalytics.logEvent("IB_load_" + bankName + "_" + networkCountry, params);
    }
    public static void setIBAddBankAnalytics(String bankName, String addedCountry, Context context) {
        // The underscore replacement and 15-character limit apply only to the event name; the
        // parameter keeps the original bankName.
        String name = bankName.replace(" ", "_");
        // Check if the String is larger than 15 characters
        if (name.length() > 15) {
            // Now extract the first 15 characters of the String
            name = name.substring(0, 15);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle params = new Bundle();
        params.putString("IB_ABk_", bankName);
        mFirebaseAnalytics.logEvent("IB_ABk_" + name + "_" + addedCountry, params);
    }
    /**
     * MyBanks passes "add", giving the event "IB_btn_click_add".
     */
    public static void setIBButtonAnalytics(String name, Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle params = new Bundle();
        params.putString("IB_btn_click", name);
        mFirebaseAnalytics.logEvent("IB_btn_click_" + name, params);
    }
}
