package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Intent startSplash() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return Shadows.shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensLanguagePicker() {
        Intent next = startSplash();
        assertEquals(Langauges.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void returningUserOpensDashboard() {
        Context context = RuntimeEnvironment.getApplication();
        new PrefManager(context).setFirstTimeLaunch(false);
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        assertTrue(controller.get().isFinishing());
        assertEquals(context.getString(R.string.internetbankingallbanks), ((TextView) controller.get().findViewById(R.id.ibtext)).getText().toString());
    }
}
