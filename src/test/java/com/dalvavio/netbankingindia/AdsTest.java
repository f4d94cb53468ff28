/*
 * Robolectric tests of ad behaviour. One checks that Browser adds a banner and loads an
 * interstitial, and one that the purchase flag stops both. Another checks that an app-open ad
 * shows once per foreground and not after purchase. Shown ads are counted from log messages under
 * the tag "Ads". The static interstitial field is reset before each test.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The static field outlives a single test, so a loaded ad from one test could make another's
     * isInterstitialAdLoaded check pass.
     */
    @Before
    public void forgetLoadedInterstitial() {
        ReflectionHelpers.setStaticField(AdmobUtils.class, "mInterstitialAd", null);
    }

    private void setPurchased() {
        // commit writes the flag before the next activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putBoolean("inapppurchased", true).commit();
    }

    private ViewGroup browserAdContainer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Browser.class)
                .putExtra("weburls", "https://www.onlinesbi.sbi").putExtra("webname", "State Bank")
                .putExtra("iconName", "").putExtra("webType", "mobile");
        // setup runs the activity through create, start, resume and visible; idling the looper
        // lets posted ad work finish before the container is checked.
        Browser activity = Robolectric.buildActivity(Browser.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.ad_view_container);
    }

    @Test
    public void browserShowsBannerAndLoadsInterstitial() {
        // The first child of the container is expected to be the banner view.
        assertTrue(browserAdContainer().getChildAt(0) instanceof AdView);
        assertTrue(AdmobUtils.isInterstitialAdLoaded());
    }

    @Test
    public void purchasedBrowserHasNoAds() {
        setPurchased();
        // No banner view is added to the container when the flag is set.
        assertEquals(0, browserAdContainer().getChildCount());
        assertFalse(AdmobUtils.isInterstitialAdLoaded());
    }

    // Other tests' activities left open keep their own apps' observers armed, so count only this one's ads.
    public static class ForegroundProbe extends Activity {
    }

    private long appOpenAdsOverProbe() {
        // Matches the exact message for the probe activity, so ads shown over other activities are
        // not counted.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("AppOpenAd shown over ForegroundProbe")).count();
    }

    private void startAndCloseProbe() {
        ActivityController<ForegroundProbe> controller = Robolectric.buildActivity(ForegroundProbe.class).setup();
        // Closing the only activity takes the process to the background. ProcessLifecycleOwner
        // reports that after a short delay, which the 800 ms idle covers, so the next start counts
        // as a new foreground.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
    }

    @Test
    public void foregroundShowsAppOpenAdOnceUnlessPurchased() {
        // Installs the process lifecycle owner through its content provider, as the platform would
        // at app start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ShadowLooper.idleMainLooper();
        startAndCloseProbe();
        // The first foreground shows one ad over the probe.
        assertEquals(1, appOpenAdsOverProbe());
        setPurchased();
        startAndCloseProbe();
        // The count stays 1: with the flag set, the second foreground shows nothing.
        assertEquals(1, appOpenAdsOverProbe());
    }
}
