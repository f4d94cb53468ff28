/*
 * Covers the favourites screen MyBanks and the AddBank form behind it. Favourites live in
 * DatabaseHandler storage: one test seeds a row before building MyBanks, and the AddBank test
 * reads the same storage back to check what a submit saved. With nothing stored, MyBanks shows a
 * warning and hides the grid; with a row, it shows a three-column grid whose tap opens Browser.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBanksTest {

    @Test
    public void noFavouritesShowsWarningAndAddOpensAddBank() {
        MyBanks activity = Robolectric.buildActivity(MyBanks.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.warning).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        // After setup, the ad container is expected to hold an AdView as its first child.
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        // The add menu item is expected to open AddBank.
        shadowOf(activity).clickMenuItem(R.id.add);
        assertEquals(AddBank.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritesShowInGridAndTapOpensBrowser() {
        // Stored before the activity is built, because the row is expected on display right after
        // setup.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addFavorite(new MyFourites("My Bank", "https://mybank.example", ""));
        MyBanks activity = Robolectric.buildActivity(MyBanks.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.warning).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // RecyclerView makes no view holders until measured and laid out; without these two lines
        // the next one would get a null holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View row = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("My Bank", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.imageView).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Browser.class.getName(), next.getComponent().getClassName());
        assertEquals("https://mybank.example", next.getStringExtra("weburls"));
        assertEquals("My Bank", next.getStringExtra("webname"));
    }

    @Test
    public void addBankChecksFieldsInOrderThenSaves() {
        AddBank activity = Robolectric.buildActivity(AddBank.class).setup().get();
        DatabaseHandler db = new DatabaseHandler(activity);
        // The checks run in this order: name, image url, website url. Each call fills the field
        // that failed before, so the next rule is the one hit. "logo.png" fails as an image url,
        // and a host with no scheme fails as a website url.
        assertEquals("Please enter bank name", submit(activity, "", "logo.png", "www.kotak.com"));
        assertEquals("Please enter valid image url", submit(activity, "Kotak", "logo.png", "www.kotak.com"));
        assertEquals("Please enter valid website url", submit(activity, "Kotak", "https://kotak.com/logo.png", "www.kotak.com"));
        // None of the rejected submits may save a row or start an activity.
        assertTrue(db.getAllFourites().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Added to Favorites", submit(activity, "Kotak", "https://kotak.com/logo.png", "https://www.kotak.com"));
        // getFavorite is expected to return true once a row with this name exists.
        assertTrue(db.getFavorite("Kotak"));
        assertEquals("https://www.kotak.com", db.getAllFourites().get(0).getUrl());
        assertEquals("https://kotak.com/logo.png", db.getAllFourites().get(0).getImage());
        // A successful save is expected to go back to MyBanks.
        assertEquals(MyBanks.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets all three fields each time, so nothing carries over from an earlier call. It returns
     * the latest toast text, so a click that shows no toast would return the previous call's text.
     */
    private String submit(AddBank activity, String name, String logo, String url) {
        ((EditText) activity.findViewById(R.id.bankname)).setText(name);
        ((EditText) activity.findViewById(R.id.banklogo)).setText(logo);
        ((EditText) activity.findViewById(R.id.bankurl)).setText(url);
        activity.findViewById(R.id.addtofavorites).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
