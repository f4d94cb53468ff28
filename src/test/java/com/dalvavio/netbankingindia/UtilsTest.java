/*
 * Robolectric tests for Utils: analytics event names are read back from the logcat lines that the
 * FirebaseAnalytics class writes, then domain matching, bookmark toggling and menu icon tinting
 * are checked.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void analyticsEventNames() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.setIBScreenAnalytics("my bank screen list", "India", context);
        Utils.setIBScreenAnalytics("mybank", "Nepal", context);
        Utils.setIBLangAnalytics("English US", context);
        Utils.setIBAddBankAnalytics("State Bank of India Ltd", "India", context);
        // Each logged line is the event name, a space, then the Bundle's text, so cutting at "
        // Bundle[" leaves the name. For example, "my bank screen list" with India must become
        // "IB_my_bank_screen__India": spaces turn to underscores and the name keeps 15 characters
        // before the country.
        assertEquals(Arrays.asList("IB_my_bank_screen__India", "IB_mybank_Nepal", "IB_Lang_English", "IB_ABk_State_Bank_of_I_India"),
                ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg.substring(0, log.msg.indexOf(" Bundle["))).collect(Collectors.toList()));
    }

    @Test
    public void urlHelpers() {
        // Scheme, a leading "www" and letter case must not matter when comparing hosts.
        assertTrue(Utils.isSameDomain("https://www.sbi.in/a", "http://sbi.in"));
        assertTrue(Utils.isSameDomain("https://login.Example.com/a", "https://WWW.example.com/b"));
        assertFalse(Utils.isSameDomain("https://example.com/", "https://example.org/"));
        // Different subdomains under the same co.in domain count as one site, but a different name
        // before co.in does not.
        assertTrue(Utils.isSameDomain("https://www.bank.co.in/", "https://netbanking.bank.co.in/login"));
        assertFalse(Utils.isSameDomain("https://bank.co.in/", "https://otherbank.co.in/"));

        Context context = RuntimeEnvironment.getApplication();
        String url = "https://bank.co.in/login";
        assertFalse(Utils.isBookmarked(context, url));
        Utils.bookmarkUrl(context, url);
        assertTrue(Utils.isBookmarked(context, url));
        // Bookmarks match on the exact string, so a trailing slash is a different URL.
        assertFalse(Utils.isBookmarked(context, url + "/"));
        // A second bookmark of the same URL removes it again.
        Utils.bookmarkUrl(context, url);
        assertFalse(Utils.isBookmarked(context, url));

        MenuItem item = new RoboMenuItem().setIcon(context.getDrawable(R.drawable.splash));
        Utils.tintMenuIcon(context, item, R.color.colorAccent);
        // Tinting must leave a color filter on the icon.
        assertNotNull(item.getIcon().getColorFilter());
    }
}
