/*
 * Tests the BackHome exit question. The question names the bank from the "webname" extra, and the
 * buttons appear after one second. "No" finishes the screen. "Yes" shows an interstitial unless
 * the purchase flag is set, then opens Dashboard with NO_HISTORY.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackHomeTest {

    private BackHome start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackHome.class).putExtra("webname", "SBI");
        // setup takes the activity through create, start and resume before the views are read.
        return Robolectric.buildActivity(BackHome.class, intent).setup().get();
    }

    private void assertDashboardOpened(BackHome activity) {
        // Returns the latest started intent and removes it from the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // The flag is tested with a bit mask, because other flags may also be set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    }

    @Test
    public void questionNamesBankButtonsAfterOneSecondAndNoFinishes() {
        BackHome activity = start();
        // The expected text is the string resource followed by " SBI ?".
        assertEquals(activity.getString(R.string.exitquestionfrom) + " SBI ?", ((TextView) activity.findViewById(R.id.quote)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.buttons).getVisibility());
        // Advances the main looper clock by one second so the delayed reveal runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttons).getVisibility());
        activity.findViewById(R.id.no).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesShowsInterstitialThenOpensDashboard() {
        BackHome activity = start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.yes).performClick();
        // Exactly one ad log entry, the interstitial over BackHome, so no app-open ad was shown in
        // between.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertEquals("InterstitialAd shown over BackHome", ShadowLog.getLogsForTag("Ads").get(0).msg);
        assertDashboardOpened(activity);
    }

    @Test
    public void purchasedYesOpensDashboardWithoutAd() {
        // The flag is committed before start so BackHome sees it from creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putBoolean("inapppurchased", true).commit();
        BackHome activity = start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.yes).performClick();
        // With the flag set, no ad is logged, yet Dashboard still opens.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        assertDashboardOpened(activity);
    }
}
