/*
 * Robolectric tests of the Browser screen. They cover URL loading behind a progress overlay,
 * splitting the bank name into title and subtitle, and the user agent per webType. They also cover
 * recovery from a lost renderer, routing of app-scheme links, the favourites toggle, back-key and
 * exit-dialog handling, downloads and the storage permission rationale, and the file chooser
 * callbacks. Each test launches Browser with the URL plus a trailing space, then drives the
 * WebView's clients and listeners through their shadows.
 */
package com.dalvavio.netbankingindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Passed with a trailing space in the intent, while the assertions expect it without, so
     * Browser must trim the URL.
     */
    private static final String URL = "https://bank.example/login";

    private Browser start(String name, String webType) {
        return controller(name, webType).get();
    }

    /**
     * Returns the controller so a test can read the activity's current WebView again after Browser
     * replaces it.
     */
    private ActivityController<Browser> controller(String name, String webType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Browser.class)
                .putExtra("weburls", URL + " ")
                .putExtra("webname", name)
                .putExtra("iconName", "https://bank.example/icon.png")
                .putExtra("webType", webType);
        // setup runs create, start, resume and visible, so the first load has been issued when the
        // test starts.
        return Robolectric.buildActivity(Browser.class, intent).setup();
    }

    private WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    @Test
    public void pageLoadsBehindOverlayUntilFinished() {
        Browser activity = start("State Bank", "desktop");
        WebView webView = webView(activity);
        View overlay = activity.findViewById(R.id.browerbg);
        View toolbar = activity.findViewById(R.id.toolbar);
        TextView percentage = activity.findViewById(R.id.percentage);
        // The trailing space from the extra is gone from the loaded URL.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("State", activity.getSupportActionBar().getTitle());
        // A two-word name is split into title and subtitle.
        assertEquals("Bank", activity.getSupportActionBar().getSubtitle());
        // The "desktop" type sets a fixed desktop user agent, checked by its prefix.
        assertTrue(webView.getSettings().getUserAgentString().startsWith("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36"));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // While loading, the overlay covers the page and the toolbar stays hidden.
        assertEquals(View.GONE, toolbar.getVisibility());

        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 40);
        // Progress below 100 is shown as a percentage, so 40 becomes "40%".
        assertEquals("40%", percentage.getText().toString());
        chrome.onProgressChanged(webView, 100);
        // At 100 the loading text is shown instead, because the page has not yet finished.
        assertEquals(activity.getString(R.string.loading), percentage.getText().toString());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        // Only onPageFinished removes the overlay and brings the toolbar back.
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void longNameShowsTwoWordsAndMobileDropsFixedUserAgent() {
        Browser activity = start("Bank of Baroda India", "mobile");
        // With four words, only the first two are used: "Bank" as title and "of" as subtitle.
        assertEquals("Bank", activity.getSupportActionBar().getTitle());
        assertEquals("of", activity.getSupportActionBar().getSubtitle());
        // String.valueOf turns a null user agent into "null", so contains cannot throw. The check
        // is that the mobile type does not carry the fixed agent.
        assertFalse(String.valueOf(webView(activity).getSettings().getUserAgentString()).contains("Android 14"));
    }

    @Test
    public void rendererLossReplacesTheWebView() {
        ActivityController<Browser> controller = controller("State Bank", "mobile");
        WebView gone = webView(controller.get());
        // Returning true tells the WebView that the app handled the lost renderer, so the app
        // process is not killed; the details argument is null here.
        assertTrue(shadowOf(gone).getWebViewClient().onRenderProcessGone(gone, null));
        // The replacement runs as posted work, so the looper is idled before checking.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(gone).wasDestroyCalled());
        // The new WebView, found under the same id, loads the same URL again.
        assertEquals(URL, shadowOf(webView(controller.get())).getLastLoadedUrl());
    }

    @Test
    public void appSchemeLinksOpenTheirAppsAndWebLinksStay() {
        Browser activity = start("State Bank", "mobile");
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // true means the WebView does not load the link; a tel: link becomes an ACTION_VIEW intent
        // with the same data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:18001234"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:18001234", call.getDataString());
        client.shouldOverrideUrlLoading(webView, "intent://pay?pa=bank#Intent;scheme=upi;end");
        assertEquals("upi://pay?pa=bank", shadowOf(activity).getNextStartedActivity().getDataString());
        // Neither app link reached the WebView, whose last URL is still the first page.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(webView, "https://bank.example/accounts");
        assertEquals("https://bank.example/accounts", shadowOf(webView).getLastLoadedUrl());
        // A web link loads inside the WebView and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void favoritesItemAddsThenRemovesSite() {
        Browser activity = start("State Bank", "mobile");
        ShadowActivity shadow = shadowOf(activity);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // A second helper on the same database file reads what Browser stored.
        DatabaseHandler db = new DatabaseHandler(activity);
        // Lets posted work run before the icon is checked.
        ShadowLooper.idleMainLooper();
        // An outline icon shows that the site is not yet a favourite.
        assertEquals(R.drawable.ic_favorite, shadowOf(menu.findItem(R.id.favorites).getIcon()).getCreatedFromResId());

        shadow.clickMenuItem(R.id.favorites);
        assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
        // The first tap stores one row.
        assertEquals(1, db.getAllFourites().size());

        ShadowLooper.idleMainLooper();
        // After adding, the icon is the filled one, so the next tap removes the site.
        assertEquals(R.drawable.ic_favorite_filled, shadowOf(menu.findItem(R.id.favorites).getIcon()).getCreatedFromResId());
        shadow.clickMenuItem(R.id.favorites);
        assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
        // Removal deletes the row by name, leaving none.
        assertEquals(0, db.getAllFourites().size());
    }

    @Test
    public void backWalksHistoryThenNeedsSecondPressWithinThreeSeconds() {
        Browser activity = start("State Bank", "mobile");
        WebView webView = webView(activity);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While history exists, both the back key and the toolbar back item go back in the page;
        // two calls, and no dialog.
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(activity).clickMenuItem(R.id.action_back);
        assertEquals(2, shadowOf(webView).getGoBackInvocations());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press with no history only shows a toast.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting three seconds closes the window, so the next press counts as a first press
        // again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Still no dialog after the expired window.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A second press inside the window opens the exit dialog, which names the bank.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exitquestionfrom) + " State Bank ?",
                ((TextView) dialog.findViewById(R.id.quote)).getText().toString());
    }

    @Test
    public void exitDialogNoStaysAndYesOpensDashboardAfterInterstitial() {
        Browser activity = start("State Bank", "mobile");
        ShadowLooper.idleMainLooper();
        // The home menu item opens the exit dialog.
        shadowOf(activity).clickMenuItem(R.id.home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        // "No" only dismisses the dialog; the activity stays open.
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.home);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // "Yes" shows the interstitial over Browser first.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("InterstitialAd shown over Browser")));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        // After the ad, Dashboard opens with NO_HISTORY and Browser finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadEnqueuesSupportedSchemesOnly() {
        // From Android 13 the legacy storage permission is never granted, and downloads need none.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Browser activity = start("State Bank", "mobile");
        DownloadListener listener = shadowOf(webView(activity)).getDownloadListener();
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));

        // The filename from the Content-Disposition header names the file saved in the Download
        // folder.
        listener.onDownloadStart("https://bank.example/statement.pdf", "ua", "attachment; filename=statement.pdf", "application/pdf", 10);
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        // A blob: link with no header is accepted too.
        listener.onDownloadStart("blob:https://bank.example/receipt.pdf", "ua", null, "application/pdf", 10);
        // Both downloads are queued even though the permission is denied.
        assertEquals(2, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest first = shadowOf(manager.getRequest(0));
        assertEquals("https://bank.example/statement.pdf", first.getUri().toString());
        assertTrue(first.getDestination().getPath().endsWith("Download/statement.pdf"));
        // The blob: prefix is stripped, leaving the https URL.
        assertEquals("https://bank.example/receipt.pdf", shadowOf(manager.getRequest(1)).getUri().toString());

        listener.onDownloadStart("ftp://bank.example/file.pdf", "ua", null, "application/pdf", 10);
        assertEquals("Sorry, download file not supporting", ShadowToast.getTextOfLatestToast());
        // An ftp link is refused with a toast and adds no request.
        assertEquals(2, manager.getRequestCount());
    }

    @Test
    public void downloadWithoutPermissionShowsRationaleBeforeAndroid13() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Browser activity = start("State Bank", "mobile");
        // SDK_INT is forced to Android 12L after launch, so the download listener takes the path
        // that still needs the storage permission.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        shadowOf(webView(activity)).getDownloadListener()
                .onDownloadStart("https://bank.example/statement.pdf", "ua", null, "application/pdf", 10);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The rationale dialog appears and nothing is queued.
        assertEquals(activity.getString(R.string.permissionrequired), shadowOf(alert).getTitle().toString());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());

        // A denial brings the rationale back instead of asking the system again at once.
        alert.dismiss();
        // Simulates the system reporting a denial for request code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // No new system permission request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The rationale dialog is showing again.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void fileChooserResultReachesPageCallback() {
        Browser activity = start("State Bank", "mobile");
        WebView webView = webView(activity);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> first = new ArrayList<>();
        List<Uri[]> second = new ArrayList<>();
        ValueCallback<Uri[]> firstCallback = first::add;

        chrome.onShowFileChooser(webView, firstCallback, null);
        chrome.onShowFileChooser(webView, second::add, null);
        // Opening a second chooser while the first is pending answers the first callback with
        // null, so the page is not left waiting.
        assertEquals(1, first.size());
        assertNull(first.get(0));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The chooser wraps ACTION_GET_CONTENT and uses request code 1.
        assertEquals(1, chooser.requestCode);
        // A cancelled result delivers null to the pending callback.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, second.size());
        assertNull(second.get(0));

        List<Uri[]> third = new ArrayList<>();
        chrome.onShowFileChooser(webView, third::add, null);
        // The second callback is not called again after it has been answered.
        assertEquals(1, second.size());
        Uri file = Uri.parse("content://docs/statement.pdf");
        // RESULT_OK with a data URI delivers an array holding just that URI to the latest
        // callback.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, third.size());
        assertArrayEquals(new Uri[]{file}, third.get(0));
    }
}
