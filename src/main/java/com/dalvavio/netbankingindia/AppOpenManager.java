/*
 * Loads one app-open ad at a time and shows it over the most recently started or resumed activity
 * whenever the process comes to the foreground, unless the purchase flag is set. Activity
 * callbacks keep currentActivity up to date, and the process ON_START triggers showAdIfAvailable.
 * isLoadingAd allows at most one load in flight, and isShowingAd blocks a second show until the ad
 * is dismissed or fails to show. In either case the ad is dropped and the next one is fetched. The
 * constructor registers both observers and starts the first load.
 */
package com.dalvavio.netbankingindia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows the app-open ad over the activity in front when the app comes to the foreground, one ad
 * at a time, and loads the next one after it. Nothing shows once the in-app purchase is set.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Log tag for load failures.
     */
    private static final String TAG = "AppOpenManager";
    private final MyApplication myApplication;
    private AppOpenAd appOpenAd;
    /**
     * Last activity started or resumed. It is cleared only when that same activity is destroyed,
     * so a stopped but still alive activity remains the target.
     */
    private Activity currentActivity;
    /**
     * Both start false. isLoadingAd is reset by either load callback, and isShowingAd is reset by
     * the dismiss path, which failure to show also takes.
     */
    private boolean isLoadingAd = false, isShowingAd = false;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        // AppOpenManager_LifecycleAdapter delivers ON_START to onStart.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Loading at construction gives the ad a chance to be ready by the first foreground.
        fetchAd();
    }

    private void fetchAd() {
        // Repeated foregrounds while a load is pending return here instead of starting overlapping
        // loads.
        if (isLoadingAd) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(myApplication, myApplication.getString(R.string.admobappopenid), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        isLoadingAd = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        isLoadingAd = false;
                        // A failure leaves appOpenAd unchanged; the next foreground that finds no
                        // ad calls fetchAd again.
                        Log.i(TAG, "Exception " + loadAdError);
                    }
                });
    }

    /**
     * MyApplication and onStart both call this on the same ON_START; the first shows the ad and
     * the second finds it gone or showing.
     */
    public void showAdIfAvailable() {
        // The purchase flag is read from preferences on every call, so a flag written at runtime
        // takes effect on the next foreground.
        if (isShowingAd || new MySession(myApplication).isUserPurchased()) {
            return;
        }
        // With no ad or no activity, this foreground shows nothing and only starts a load for the
        // next one.
        if (appOpenAd == null || currentActivity == null) {
            fetchAd();
            return;
        }
        // Set before show so that the second ON_START observer call returns at the first check.
        isShowingAd = true;
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show goes down the dismiss path, so isShowingAd is reset and a new ad
                // is fetched instead of the flag staying true.
                onAdDismissedFullScreenContent();
            }
        });
        appOpenAd.show(currentActivity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the current target is cleared, so destroying an older activity does not drop a
        // newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
