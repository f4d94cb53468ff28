/*
 * Tests BankChooser. The bank name is shown, and each of the three buttons opens Browser with its
 * own URL plus the name, icon and type extras passed in. Empty home and business URLs hide their
 * buttons while personal banking stays visible. With no active network, tapping a button shows a
 * toast and starts nothing.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.netbankingindia.appgallery.BankChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankChooserTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private BankChooser start(String home, String business) {
        // "weburls" carries the personal banking URL; home and business come in their own extras.
        Intent intent = new Intent(app, BankChooser.class)
                .putExtra("webname", "HDFC Bank")
                .putExtra("weburls", "https://personal.example/")
                .putExtra("iconName", "")
                .putExtra("webType", "mobile")
                .putExtra("home", home)
                .putExtra("business", business);
        return Robolectric.buildActivity(BankChooser.class, intent).setup().get();
    }

    private Intent tap(BankChooser chooser, int buttonId) {
        chooser.findViewById(buttonId).performClick();
        // Returns null when the tap starts no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachUrlButtonOpensBrowserWithIt() {
        BankChooser chooser = start("https://home.example/", "https://business.example/");
        assertEquals("HDFC Bank", ((TextView) chooser.findViewById(R.id.bankname)).getText().toString());
        int[] buttons = {R.id.homepage, R.id.personalbanking, R.id.businessbanking};
        // Parallel to buttons: home, then personal (the weburls extra), then business.
        String[] urls = {"https://home.example/", "https://personal.example/", "https://business.example/"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(View.VISIBLE, chooser.findViewById(buttons[i]).getVisibility());
            Intent next = tap(chooser, buttons[i]);
            assertEquals(Browser.class.getName(), next.getComponent().getClassName());
            // Only the URL differs per button; the checks below show that the other extras are
            // passed through unchanged.
            assertEquals(urls[i], next.getStringExtra("weburls"));
            assertEquals("HDFC Bank", next.getStringExtra("webname"));
            assertEquals("", next.getStringExtra("iconName"));
            assertEquals("mobile", next.getStringExtra("webType"));
        }
        // After the taps, the chooser is finishing.
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void emptyUrlsHideButtonsAndNoNetworkShowsToast() {
        BankChooser chooser = start("", "");
        assertEquals(View.GONE, chooser.findViewById(R.id.homepage).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.businessbanking).getVisibility());
        // Personal banking stays visible because its URL is the non-empty weburls extra.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.personalbanking).getVisibility());

        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No activity is started while offline; the toast is checked next.
        assertNull(tap(chooser, R.id.personalbanking));
        assertEquals("Internet is required", ShadowToast.getTextOfLatestToast());
    }
}
