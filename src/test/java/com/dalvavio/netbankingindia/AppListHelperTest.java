/*
 * Checks that AppListHelper.retrieveShoutcasts maps lower-case keys to the raw bank lists, and
 * that each Banks entry is filled in all six fields from the JSON. A null key gives the
 * single-entry app list. A key in the wrong case or an unknown key gives null, not an empty list.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dalvavio.netbankingindia.appgallery.AppListHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keysOpenTheirRawLists() {
        List<Banks> india = AppListHelper.retrieveShoutcasts(context, "india");
        // The "india" list holds five banks, with the first carrying every field.
        assertEquals(5, india.size());
        Banks sbi = india.get(0);
        assertEquals("State Bank of India", sbi.getName());
        assertEquals("https://retail.onlinesbi.sbi/", sbi.getUrl());
        // An empty image in the data comes back as "", not null.
        assertEquals("", sbi.getImage());
        assertEquals("mobile", sbi.getType());
        assertEquals("https://sbi.co.in/", sbi.getHome());
        assertEquals("https://corp.onlinesbi.sbi/", sbi.getBusiness());
        assertEquals("Chase", AppListHelper.retrieveShoutcasts(context, "usa").get(0).getName());
        assertEquals("Banco Popular Dominicano", AppListHelper.retrieveShoutcasts(context, "dominicanrepublic").get(0).getName());
    }

    @Test
    public void nullGivesOurAppsAndUnknownKeyGivesNull() {
        List<Banks> apps = AppListHelper.retrieveShoutcasts(context, null);
        assertEquals(1, apps.size());
        assertEquals("market://search?q=net%20banking", apps.get(0).getUrl());
        // Keys are case-sensitive, so "India" must be lower-cased first, as Dashboard does.
        assertNull(AppListHelper.retrieveShoutcasts(context, "India"));
        assertNull(AppListHelper.retrieveShoutcasts(context, "atlantis"));
    }
}
