/*
 * Starts the Testing activity under Robolectric and checks that its WebView has JavaScript on and
 * was told to load one fixed bank page.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestingTest {

    @Test
    public void requestsFixedPageWithJavaScript() {
        Testing testing = Robolectric.buildActivity(Testing.class).setup().get();
        WebView webView = testing.findViewById(R.id.webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The shadow records the last URL passed to the WebView; Robolectric fetches nothing, so
        // only the request is checked.
        assertEquals("https://gbank.busanbank.co.kr/ib20/mnu/GLBCMN001000001", shadowOf(webView).getLastLoadedUrl());
    }
}
