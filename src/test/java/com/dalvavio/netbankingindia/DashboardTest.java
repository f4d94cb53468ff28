/*
 * Drives the Dashboard activity under Robolectric and checks four things: its bank grid, its
 * second list, its toolbar menu, and the screens that taps open. start builds a fully set-up
 * activity and drains the main looper. row forces a measure and layout so a list has view holders
 * to inspect, and tapBank combines row with a click and reads the next activity started on the
 * application. Robolectric resets preferences and shadow state between tests, so each test seeds
 * the country or network state it needs itself.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.netbankingindia.appgallery.AppListHelper;
import com.dalvavio.netbankingindia.appgallery.BankChooser;
import com.dalvavio.netbankingindia.appgallery.BankCustomAdapters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Application context used to read preferences and started intents, and handed to the adapter
     * built in emptyUrlAndNoNetworkShowToasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Dashboard start() {
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Drains the main looper so anything posted to it during setup has run before the test
        // looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private View row(Dashboard d, int listId, int position) {
        RecyclerView list = d.findViewById(listId);
        // RecyclerView creates no view holders until it is measured and laid out; the fixed 1080
        // by 1920 pass gives it a screen, and a position that is not laid out returns a null
        // holder and fails with a NullPointerException on the next line.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent tapBank(Dashboard d, int position) {
        row(d, R.id.recycler_view, position).findViewById(R.id.imageView).performClick();
        // Returns null when the click started nothing, which emptyUrlAndNoNetworkShowToasts relies
        // on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsIndiaBanksAndMenuOpensScreens() {
        Dashboard d = start();
        RecyclerView banks = d.findViewById(R.id.recycler_view);
        // With no country saved, the grid is expected to have 3 columns and 5 entries; the first
        // and fifth names are checked.
        assertEquals(3, ((GridLayoutManager) banks.getLayoutManager()).getSpanCount());
        assertEquals(5, banks.getAdapter().getItemCount());
        assertEquals("State Bank of India", ((TextView) row(d, R.id.recycler_view, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("Punjab National Bank", ((TextView) row(d, R.id.recycler_view, 4).findViewById(R.id.name)).getText().toString());
        assertEquals("More apps", ((TextView) row(d, R.id.ourapps, 0).findViewById(R.id.name)).getText().toString());

        Menu menu = ((Toolbar) d.findViewById(R.id.toolbar)).getMenu();
        // items and screens are parallel arrays, so the i-th menu item must start the i-th
        // activity and a new menu entry needs adding to both; each getNextStartedActivity call
        // consumes one intent.
        int[] items = {R.id.mybanks, R.id.languages, R.id.pinlock};
        Class<?>[] screens = {MyBanks.class, Langauges.class, Locker.class};
        for (int i = 0; i < items.length; i++) {
            d.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private void pickCountry(Dashboard d, String name) {
        d.onOptionsItemSelected(((Toolbar) d.findViewById(R.id.toolbar)).getMenu().findItem(R.id.country));
        // Labels are matched with equals, so a name absent from the dialog clicks nothing and the
        // caller's later assertions fail rather than this helper.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (name.equals(dialog.getListView().getItemAtPosition(i))) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        // Idles so that anything the choice posts to the main looper has run before the caller
        // reads the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countryMenuStoresTheKeyAndShowsItsBanks() {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        pickCountry(controller.get(), "United States");
        // The stored key differs from the label shown: the United States label is expected to save
        // "usa", and the Benin label "benin".
        assertEquals("usa", app.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("selectedcountry", null));
        assertEquals("Chase", ((TextView) row(controller.get(), R.id.recycler_view, 0).findViewById(R.id.name)).getText().toString());
        pickCountry(controller.get(), "Benin");
        assertEquals("benin", app.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("selectedcountry", null));
        assertEquals("Orabank Benin", ((TextView) row(controller.get(), R.id.recycler_view, 2).findViewById(R.id.name)).getText().toString());

        // Each entry of the "countries" list holds in its url field the list key for that country;
        // every key must load a non-null list, and the key is the failure message so a broken one
        // is named.
        List<Banks> countries = AppListHelper.retrieveShoutcasts(app, "countries");
        assertEquals(84, countries.size());
        for (Banks country : countries) {
            assertNotNull(country.getUrl(), AppListHelper.retrieveShoutcasts(app, country.getUrl()));
        }
    }

    @Test
    public void defaultCountryKeyIgnoresTheDeviceLocale() {
        // Saves the JVM default so the finally block can restore it; leaving Turkish in place
        // would leak into later tests run in the same JVM.
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(5, ((RecyclerView) start().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void bankWithHomePageOpensBankChooser() {
        Dashboard d = start();
        // The first entry goes to BankChooser and carries its name, login url, icon name, type,
        // home and business urls as extras; an empty icon name arrives as an empty string.
        Intent next = tapBank(d, 0);
        assertEquals(BankChooser.class.getName(), next.getComponent().getClassName());
        assertEquals("State Bank of India", next.getStringExtra("webname"));
        assertEquals("https://retail.onlinesbi.sbi/", next.getStringExtra("weburls"));
        assertEquals("", next.getStringExtra("iconName"));
        assertEquals("mobile", next.getStringExtra("webType"));
        assertEquals("https://sbi.co.in/", next.getStringExtra("home"));
        assertEquals("https://corp.onlinesbi.sbi/", next.getStringExtra("business"));

        // The fourth entry has a home page but no business url, which arrives as an empty string
        // rather than null.
        next = tapBank(d, 3);
        assertEquals(BankChooser.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.axisbank.com/", next.getStringExtra("home"));
        assertEquals("", next.getStringExtra("business"));
    }

    @Test
    public void bankWithoutHomePageOpensBrowser() {
        // Written directly with a capital B, unlike the lowercase key the country menu stores;
        // this value is still expected to select the list whose third entry opens Browser.
        app.getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putString("selectedcountry", "Benin").commit();
        Intent next = tapBank(start(), 2);
        assertEquals(Browser.class.getName(), next.getComponent().getClassName());
        assertEquals("Orabank Benin", next.getStringExtra("webname"));
        assertEquals("https://www.orabank.net/", next.getStringExtra("weburls"));
        assertEquals("mobile", next.getStringExtra("webType"));
        assertEquals("", next.getStringExtra("iconName"));
    }

    @Test
    public void emptyUrlAndNoNetworkShowToasts() {
        // Replaces the adapter on this activity only, with one bank whose url is empty; the tap
        // must start nothing and show a toast instead.
        Dashboard d = start();
        ((RecyclerView) d.findViewById(R.id.recycler_view)).setAdapter(
                new BankCustomAdapters(app, Collections.singletonList(new Banks("No Site", "", "", "mobile"))));
        assertNull(tapBank(d, 0));
        assertEquals("No Website Details", ShadowToast.getTextOfLatestToast());

        // With no active network, a fresh Dashboard's first tap is expected to show a toast
        // instead of starting an activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tapBank(start(), 0));
        assertEquals("Internet is required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ourAppsTapViewsItsUrl() {
        Dashboard d = start();
        row(d, R.id.ourapps, 0).findViewById(R.id.imageView).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The second list's only entry opens its url with ACTION_VIEW rather than naming an
        // activity.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://search?q=net%20banking", next.getDataString());

        // With no app to handle the url, the tap does nothing instead of crashing.
        shadowOf(app).checkActivities(true);
        // This line passes only if no ActivityNotFoundException escapes the click.
        row(d, R.id.ourapps, 0).findViewById(R.id.imageView).performClick();
    }
}
