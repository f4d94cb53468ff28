/*
 * Maps a lowercase key string to one bundled raw JSON resource and parses that resource with Gson
 * into a list of Banks entries. A string switch picks the resource. A null key falls back to the
 * "ourapps" resource, and any key the switch does not list yields a null result. Gson reads
 * straight from the InputStreamReader, after which the reader is closed and a failure to close is
 * only logged. Callers get back either the parsed list or null, so they must check for null before
 * using it.
 */
package com.dalvavio.netbankingindia.appgallery;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvavio.netbankingindia.Banks;
import com.dalvavio.netbankingindia.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Holds no fields and a single static method, so calls share no state between them.
 */
public class AppListHelper {


    /**
     * Returns the entries parsed from the resource chosen by countriesName. The key is matched
     * exactly against the case labels, and context is needed only to reach the app's resources.
     * Each resource must hold a JSON array of objects whose fields match Banks, since every one is
     * parsed into the same List<Banks> type.
     */
    public static List<Banks> retrieveShoutcasts(Context context, String countriesName) {

        // Stays null unless a case below assigns it, and that null is what later signals an
        // unknown key.
        InputStreamReader jsonStream = null;

        // Java's switch on a String throws NullPointerException for a null value, so the null key
        // has to be handled before the switch.
        if (countriesName != null) {
            // The key is logged only on this non-null path, under a fixed tag.
            Log.i("Jordan", countriesName);
            // A string switch compares with equals, so matching is case-sensitive: "India" fails
            // to match "india", falls to default and makes the method return null.
            switch (countriesName) {
                // Explicitly asking for "ourapps" opens the same resource as the null-key fallback
                // in the else branch.
                case "ourapps":
                    // openRawResource throws Resources.NotFoundException if the id has no
                    // resource. The reader decodes the bytes with the default charset, which is
                    // UTF-8 on Android.
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.ourapps));
                    break;
                case "papuanewguinea":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.papuanewguinea));
                    break;
                case "usa":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.usa));
                    break;
                case "france":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.france));
                    break;
                case "popularindia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.popularindia));
                    break;
                case "uk":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.uk));
                    break;
                case "poland":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.poland));
                    break;
                case "greece":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.greece));
                    break;
                case "ukraine":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.ukraine));
                    break;
                case "turkey":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.turkey));
                    break;
                case "russia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.russia));
                    break;
                case "latvia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.latvia));
                    break;
                case "slovakia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.slovakia));
                    break;
                case "hungary":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.hungary));
                    break;
                case "romania":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.romania));
                    break;
                // Although the key reads differently from the others, this resource is parsed into
                // List<Banks> like every other one, so it must follow the same array-of-Banks
                // layout.
                case "countries":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.countries));
                    break;
                case "sudan":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.sudan));
                    break;
                case "cambodia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.cambodia));
                    break;
                case "oman":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.oman));
                    break;
                case "israel":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.israel));
                    break;
                case "italy":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.italy));
                    break;
                case "vietnam":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.vietnam));
                    break;
                case "malaysia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.malaysia));
                    break;
                case "mongolia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.mongolia));
                    break;
                case "qatar":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.qatar));
                    break;
                case "japan":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.japan));
                    break;
                case "spain":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.spain));
                    break;
                // Keys must match these literals character for character. This one is spelled
                // "swedan", and so is the resource it opens.
                case "swedan":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.swedan));
                    break;
                case "iraq":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.iraq));
                    break;
                case "iran":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.iran));
                    break;
                case "kenya":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.kenya));
                    break;
                case "libya":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.libya));
                    break;
                case "portugal":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.portugal));
                    break;
                case "egypt":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.egypt));
                    break;
                case "algeria":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.algeria));
                    break;
                case "angola":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.angola));
                    break;
                case "canada":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.canada));
                    break;
                case "ghana":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.ghana));
                    break;
                case "india":
                    // Adding a key means adding both a case here and a file with the matching name
                    // under res/raw. Without the file, the R.raw field referenced in the case does
                    // not exist and the build fails.
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.india));
                    break;
                case "bangladesh":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.bangladesh));
                    break;
                case "srilanka":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.srilanka));
                    break;
                case "nigeria":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.nigeria));
                    break;
                case "zimbabwe":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.zimbabwe));
                    break;
                case "zambia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.zambia));
                    break;
                case "taiwan":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.taiwan));
                    break;
                case "benin":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.benin));
                    break;
                case "belgium":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.belgium));
                    break;
                case "belarus":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.belarus));
                    break;
                case "czechia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.czechia));
                    break;
                case "philippines":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.philippines));
                    break;
                case "myanmar":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.myanmar));
                    break;
                case "australia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.australia));
                    break;
                case "kazakhstan":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.kazakhstan));
                    break;
                case "tanzania":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.tanzania));
                    break;
                case "morocco":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.morocco));
                    break;
                case "laos":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.laos));
                    break;
                case "maldives":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.maldives));
                    break;
                case "azerbaijan":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.azerbaijan));
                    break;
                case "mozambique":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.mozambique));
                    break;
                case "uganda":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.uganda));
                    break;
                case "thailand":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.thailand));
                    break;
                case "jamaica":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.jamaica));
                    break;
                case "indonesia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.indonesia));
                    break;
                case "southafrica":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.southafrica));
                    break;
                case "rwanda":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.rwanda));
                    break;
                case "denmark":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.denmark));
                    break;
                case "pakistan":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.pakistan));
                    break;
                case "saudiarabia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.saudiarabia));
                    break;
                case "southkorea":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.southkorea));
                    break;
                case "germany":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.germany));
                    break;
                case "brazil":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.brazil));
                    break;
                case "nepal":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.nepal));
                    break;
                case "ireland":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.ireland));
                    break;
                case "cameroon":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.cameroon));
                    break;
                case "singapore":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.singapore));
                    break;
                case "uae":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.uae));
                    break;
                case "georgia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.georgia));
                    break;
                case "hongkong":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.hongkong));
                    break;
                // Here the key and the resource name differ: the key "dominicanrepublic" opens
                // R.raw.domicanrepublic. Renaming either one means updating this line by hand.
                case "dominicanrepublic":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.domicanrepublic));
                    break;
                case "argentina":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.argentina));
                    break;
                // The key is the singular "netherland", the same spelling as its resource, so
                // "netherlands" falls to default.
                case "netherland":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.netherland));
                    break;
                case "mauritius":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.mauritius));
                    break;
                case "uzbekistan":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.uzbekistan));
                    break;
                case "venezuela":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.venezuela));
                    break;
                case "ethiopia":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.ethiopia));
                    break;
                case "costarica":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.costarica));
                    break;
                case "kuwait":
                    jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.kuwait));
                    break;
                // Any unlisted key, for example "atlantis", leaves the reader null. Parsing is
                // then skipped and the method returns null rather than an empty list.
                default:
                    jsonStream = null;
            }
        } else {
            // No country given: fall back to the own app list
            jsonStream = new InputStreamReader(context.getResources().openRawResource(R.raw.ourapps));
        }
        // A fresh Gson instance is built on every call, so nothing is cached across calls.
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument List<Banks> at runtime.
        // Given only the raw List class, Gson would build its own map objects for the elements
        // instead of Banks instances.
        Type listType = new TypeToken<List<Banks>>() {
        }.getType();
        // A null reader short-circuits to a null result without touching Gson. Otherwise Gson
        // reads the whole JSON array from the reader. Malformed JSON makes Gson throw an unchecked
        // exception that leaves this method, since the try below catches only IOException.
        List<Banks> shoutcasts = jsonStream == null ? null : gson.fromJson(jsonStream, listType);
        try {
            // Closing the InputStreamReader also closes the raw resource stream it wraps. The null
            // check covers the unknown-key path, where nothing was opened.
            if (jsonStream != null) jsonStream.close();
        } catch (IOException e) {
            // A failure to close is only logged, and the list already parsed is still returned.
            Log.i("Jordan", "Exception " + e);
        }
        // Returns the parsed list, or null when the key was unknown.
        return shoutcasts;
    }
}
