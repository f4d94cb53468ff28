/*
 * Exercises the PIN lock screen through its keypad, answer field and buttons. start seeds the
 * stored PIN and security answer in the "pinsetting" preferences before building the activity,
 * with empty strings meaning no PIN yet. type presses one key per character, and answer fills the
 * field and submits. The tests cover first setup, login, changing the PIN, recovery through the
 * answer, and skipping.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("pinsetting", Context.MODE_PRIVATE);

    private Locker start(String pin, String answer) {
        // apply updates the in-memory preferences at once, so the activity built on the next line
        // sees the seeded values.
        prefs.edit().putString("mypin", pin).putString("scolor", answer).apply();
        return Robolectric.buildActivity(Locker.class).setup().get();
    }

    private void type(Locker locker, String pin) {
        // Indexed by digit: c - '0' maps '7' to keys[7], the seven key. '<' presses back, and any
        // other character falls outside 0 to 9 and throws.
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
        for (char c : pin.toCharArray()) {
            locker.findViewById(c == '<' ? R.id.back : keys[c - '0']).performClick();
        }
    }

    private void answer(Locker locker, String text) {
        ((EditText) locker.findViewById(R.id.answer)).setText(text);
        locker.findViewById(R.id.submit).performClick();
    }

    private String nextActivity(Locker locker) {
        Intent next = Shadows.shadowOf(locker).getNextStartedActivity();
        // Gives null when nothing was started, so a failed login can be asserted as null.
        return next == null ? null : next.getComponent().getClassName();
    }

    private String toast(int id) {
        // Expected toast texts come from resources, so the tests follow whatever the strings say.
        return context.getString(id);
    }

    @Test
    public void firstSetupStoresPinAndAnswer() {
        Locker locker = start("", "");
        // Eight digits are a four-digit PIN plus a four-digit confirmation; 1234 and 5678 differ,
        // giving the mismatch toast.
        type(locker, "12345678");
        assertEquals(toast(R.string.nomathctryagain), ShadowToast.getTextOfLatestToast());
        // After the mismatch, one more four-digit entry is expected to reveal the security
        // question.
        type(locker, "1234");
        assertEquals(View.VISIBLE, locker.findViewById(R.id.securityquestion).getVisibility());
        // A two-letter answer is expected to be rejected, and the three-letter one below accepted.
        answer(locker, "ab");
        assertEquals(toast(R.string.entervalidname), ShadowToast.getTextOfLatestToast());
        answer(locker, "red");
        assertTrue(prefs.getBoolean("locked", false));
        assertEquals("1234", prefs.getString("mypin", ""));
        assertEquals("red", prefs.getString("scolor", ""));
        // After setup, the lock screen is expected to start itself again.
        assertEquals(Locker.class.getName(), nextActivity(locker));
    }

    @Test
    public void loginChecksPin() {
        Locker locker = start("1234", "red");
        type(locker, "1111");
        assertEquals(toast(R.string.wrongpin), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextActivity(locker));
        // The keys pressed are 1, 2, then back, which removes the 2, then 2, 3, 4; the PIN entered
        // is 1234, which matches.
        type(locker, "12<234");
        assertEquals(Dashboard.class.getName(), nextActivity(locker));
    }

    @Test
    public void changeNeedsOldPin() {
        Locker locker = start("1234", "red");
        locker.findViewById(R.id.changePIN).performClick();
        type(locker, "9999");
        assertEquals(toast(R.string.wrongoldpin), ShadowToast.getTextOfLatestToast());
        // Twelve digits: the old PIN 1234, then the new PIN 5555 and its confirmation 5555; the
        // answer that follows replaces the stored one too.
        type(locker, "123455555555");
        answer(locker, "blue");
        assertEquals("5555", prefs.getString("mypin", ""));
        assertEquals("blue", prefs.getString("scolor", ""));
    }

    @Test
    public void forgotNeedsStoredAnswer() {
        Locker locker = start("1234", "red");
        locker.findViewById(R.id.forget).performClick();
        answer(locker, "blue");
        assertEquals(toast(R.string.wronganswer), ShadowToast.getTextOfLatestToast());
        answer(locker, "red");
        // After the right answer, 4321 twice sets a new PIN, and a new answer completes the reset
        // with the lock left on.
        type(locker, "43214321");
        answer(locker, "green");
        assertEquals("4321", prefs.getString("mypin", ""));
        assertTrue(prefs.getBoolean("locked", false));
    }

    @Test
    public void skipOpensDashboard() {
        Locker locker = start("", "");
        // Skip during first setup goes straight to Dashboard with NO_HISTORY.
        locker.findViewById(R.id.skip).performClick();
        Intent next = Shadows.shadowOf(locker).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    }
}
