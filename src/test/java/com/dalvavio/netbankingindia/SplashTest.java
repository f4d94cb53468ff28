/*
 * Checks where the splash screen goes after its delay and in which language it shows its texts,
 * plus the Instructions button that ends first launch. startSplash builds a new Splash, keeps it
 * in splash for later checks, and advances the main looper in two steps to pin down the delay.
 * Preferences written within one test persist across startSplash calls, so the first test walks
 * through the first-launch, locked and unlocked states in sequence.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Splash splash;

    private Intent startSplash() {
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        // At 1900 ms nothing may have started; 100 ms more, 2000 ms in all, must start the next
        // screen, so the delay lies above 1900 and at most 2000 ms.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void startOpensPickerLockerOrDashboardInSavedLanguage() {
        assertEquals(Langauges.class.getName(), startSplash().getComponent().getClassName());
        // First launch goes to Langauges without finishing the splash.
        assertFalse(splash.isFinishing());

        new PrefManager(context).setFirstTimeLaunch(false);
        // With first launch done and the lock set, Locker is expected instead of Dashboard.
        context.getSharedPreferences("pinsetting", Context.MODE_PRIVATE).edit().putBoolean("locked", true).apply();
        assertEquals(Locker.class.getName(), startSplash().getComponent().getClassName());

        context.getSharedPreferences("pinsetting", Context.MODE_PRIVATE).edit().putBoolean("locked", false).apply();
        // Unlocked with Hindi saved, Dashboard opens with NO_HISTORY and the splash finishes. Its
        // four texts must also match a context configured for Hindi.
        context.getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE).edit().putString("selectedlang", "hi").apply();
        Intent next = startSplash();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        assertTrue(splash.isFinishing());
        Configuration hindi = new Configuration();
        hindi.setLocale(new Locale("hi"));
        Context hi = context.createConfigurationContext(hindi);
        // views and texts are parallel arrays: the i-th view must show the i-th string.
        int[] views = {R.id.ibtext, R.id.splashtext1, R.id.splashtext2, R.id.splashtext3};
        int[] texts = {R.string.internetbankingallbanks, R.string.splashtext1, R.string.splashtext2, R.string.splashtext3};
        for (int i = 0; i < views.length; i++) {
            assertEquals(hi.getString(texts[i]), ((TextView) splash.findViewById(views[i])).getText().toString());
        }
    }

    @Test
    public void instructionsButtonEndsFirstLaunch() {
        Activity instructions = Robolectric.buildActivity(Instructions.class).setup().get();
        instructions.findViewById(R.id.getstarted).performClick();
        Intent next = Shadows.shadowOf(instructions).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        // The button clears the first-launch flag, so a later splash skips the picker and, with no
        // lock set, opens Dashboard.
        assertFalse(new PrefManager(context).isFirstTimeLaunch());
        assertEquals(Dashboard.class.getName(), startSplash().getComponent().getClassName());
    }
}
