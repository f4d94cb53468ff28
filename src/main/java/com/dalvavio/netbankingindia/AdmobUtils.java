/*
 * Builds banner ad views and loads them, and loads and shows one interstitial ad held in a static
 * field shared by every activity. Either public factory gives a view with the banner unit id: one
 * is an adaptive banner sized to the screen width, the other a fixed medium rectangle. The
 * interstitial field is filled asynchronously by loadInterstitialAd and reported by
 * isInterstitialAdLoaded. showInterstitialAd dereferences it, so callers check
 * isInterstitialAdLoaded first. Showing clears the field, and dismissing the ad starts the next
 * screen and finishes the current one.
 */
package com.dalvavio.netbankingindia;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Banner, square banner and interstitial ads for the screens. The interstitial is kept here once
 * loaded, until it is shown.
 */
public class AdmobUtils {
    /**
     * Null until a load succeeds, and set back to null when a load fails or the ad starts showing,
     * so each loaded ad can be shown once.
     */
    private static InterstitialAd mInterstitialAd;

    /**
     * An adaptive banner as wide as the screen in density-independent units.
     */
    public static AdView createAdView(Activity activity) {
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        // Converts pixels to dp, and the cast truncates: 1080 px at density 2.75 is 392.7, giving
        // 392.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return createAdView(activity, AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
    }

    public static AdView createSquareAdView(Activity activity) {
        return createAdView(activity, AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * Both public factories end here, so banner and square views share the ad unit id from
     * R.string.admobbannerid.
     */
    private static AdView createAdView(Activity activity, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getResources().getString(R.string.admobbannerid));
        adView.setAdSize(adSize);
        return adView;
    }

    public static void loadBannerAd(Activity activity, AdView adView) {
        // Builds a fresh default request on each call; the view keeps its size and unit id from
        // creation.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadInterstitialAd(Activity activity) {
        InterstitialAd.load(activity, activity.getResources().getString(R.string.admobinterstitialid),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // A later successful load replaces any ad still held.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing on failure makes isInterstitialAdLoaded report false, so
                        // callers fall back to going on without an ad.
                        mInterstitialAd = null;
                    }
                });
    }

    public static boolean isInterstitialAdLoaded() {
        return mInterstitialAd != null;
    }

    /**
     * Once the ad is dismissed, opens next with NO_HISTORY and finishes the activity.
     */
    public static void showInterstitialAd(Activity activity, Class<?> next) {
        // The callback is attached before show so that dismissal, not the show call, decides when
        // the next screen opens.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Intent intent = new Intent(activity.getApplicationContext(), next);
                // NO_HISTORY keeps the next screen out of the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Clearing on show means a second showInterstitialAd needs a new load first.
                mInterstitialAd = null;
            }
        });
        mInterstitialAd.show(activity);
    }
}
