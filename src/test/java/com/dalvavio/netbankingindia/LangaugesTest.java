/*
 * Checks the language picker. A pick saves the language code, switches the activity's resources to
 * it and shows the label in a toast. It then opens Instructions on first launch or Dashboard
 * afterwards; on first launch, back leaves the picker running.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LangaugesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent pick(Langauges langauges, int position) {
        // A Robolectric ListView has no rows until populateItems; the click gets a freshly built
        // row view and uses the position as the id as well.
        ListView list = langauges.findViewById(R.id.grid);
        Shadows.shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return Shadows.shadowOf(langauges).getNextStartedActivity();
    }

    @Test
    public void firstLaunchPickSavesHindiAndOpensInstructions() {
        Langauges langauges = Robolectric.buildActivity(Langauges.class).setup().get();
        // Back on first launch must leave the activity running.
        langauges.onBackPressed();
        assertFalse(langauges.isFinishing());

        Intent next = pick(langauges, 1);
        // The expected label is index 1 of the languages array, the same position that was picked.
        String hindiLabel = context.getResources().getStringArray(R.array.languages)[1];
        assertEquals("You have selected " + hindiLabel, ShadowToast.getTextOfLatestToast());
        assertEquals("hi", context.getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE).getString("selectedlang", ""));
        Configuration hindi = new Configuration();
        hindi.setLocale(new Locale("hi"));
        // Compares against a context configured for Hindi, so the check holds whatever the Hindi
        // text is and shows the activity's own resources switched.
        assertEquals(context.createConfigurationContext(hindi).getString(R.string.internetbankingallbanks),
                langauges.getResources().getString(R.string.internetbankingallbanks));
        assertEquals(Instructions.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void returningUserPickOpensDashboard() {
        // Clearing the first-launch flag before setup routes the pick to Dashboard instead of
        // Instructions.
        new PrefManager(context).setFirstTimeLaunch(false);
        Langauges langauges = Robolectric.buildActivity(Langauges.class).setup().get();
        Intent next = pick(langauges, 0);
        assertEquals("en", context.getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE).getString("selectedlang", ""));
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // The Dashboard intent is expected to carry NO_HISTORY.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    }
}
