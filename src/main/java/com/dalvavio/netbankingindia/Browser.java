/*
 * Shows one web page in a WebView, taken from the intent extras "weburls", "webname", "iconName"
 * and "webType". While a page loads, a splash panel with the logo, a progress percentage and a
 * square banner covers the WebView; onPageFinished swaps in the page, the toolbar and the bottom
 * banner. The WebViewClient keeps web links inside this WebView and hands other schemes to other
 * apps, while MyWebChromeClient drives the progress bar and the file chooser, whose pending
 * callback onActivityResult answers. The options menu is rebuilt through invalidateOptionsMenu,
 * rereading the favorite state that the favorites item then toggles; back navigation walks WebView
 * history before offering an exit dialog that returns to Dashboard.
 */
package com.dalvavio.netbankingindia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdView;

import java.net.URISyntaxException;
import java.util.Objects;

public class Browser extends AppCompatActivity {
    private static final String TAG = "Browser";

    /**
     * Shares the value 1 with FILECHOOSER_RESULTCODE, but the two arrive through different
     * callbacks (onRequestPermissionsResult and onActivityResult), so they never meet.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    private WebView webView;

    TextView notworking, errortext, logotext, percentage;
    RelativeLayout browerbg;
    LinearLayout errorbg;
    private ProgressBar progressBar;
    Typeface custom_font;
    Toolbar toolbar;
    Button errortryagain, checknow;
    NetworkImageView logo, errorimage;
    private String webname, iconName;
    String country;
    FrameLayout adContainer, adContainer1;
    /**
     * Taken from the application singleton when the activity object is built; onCreate fetches it
     * again if it came back null.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    DatabaseHandler db;
    /**
     * Set by a back press with no WebView history and cleared by a handler 3000 ms later; a second
     * press inside that window opens the exit dialog.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Read from the "mysettings" preferences in onCreate; when true, none of the banner containers
     * or the interstitial are set up there.
     */
    boolean inapppurchased = false;
    /**
     * Cached by onCreateOptionsMenu from the database and read by onOptionsItemSelected to decide
     * whether the favorites tap adds or removes.
     */
    boolean addedornot = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);
        notworking = findViewById(R.id.notworking);
        errortext = findViewById(R.id.errortext);
        toolbar = findViewById(R.id.toolbar);
        logotext = findViewById(R.id.logotext);
        logo = findViewById(R.id.logo);
        errorimage = findViewById(R.id.errorimage);
        browerbg = findViewById(R.id.browerbg);
        errorbg = findViewById(R.id.errorbg);
        percentage = findViewById(R.id.percentage);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        errortryagain = findViewById(R.id.errortryagain);
        checknow = findViewById(R.id.checknow);

        // The condensed font is loaded once from assets and applied to the two error texts and
        // both buttons.
        custom_font = Typeface.createFromAsset(getAssets(),  "fonts/OpenSans-CondLight.ttf");
        db = new DatabaseHandler(getApplicationContext());
        notworking.setTypeface(custom_font);
        errortext.setTypeface(custom_font);
        errortryagain.setTypeface(custom_font);
        checknow.setTypeface(custom_font);

        if (imageLoader == null) {
            imageLoader = MyApplication.getInstance().getImageLoader();
        }

        setSupportActionBar(toolbar);

        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // The country defaults to "India" and is used here only as a tag passed to the analytics
        // helpers.
        country = sharedPreferences.getString("selectedcountry", "India");
        inapppurchased = sharedPreferences.getBoolean("inapppurchased", false);
        // With ads on, the bottom banner is added hidden and shown by onPageFinished, the square
        // banner fills the loading panel, and an interstitial is preloaded for the exit dialog.
        if (!inapppurchased) {
            adContainer = findViewById(R.id.ad_view_container);
            AdView adView = AdmobUtils.createAdView(this);
            adContainer.addView(adView);
            adContainer.setVisibility(View.GONE);
            AdmobUtils.loadBannerAd(this, adView);
            loadSquareBanner();
            AdmobUtils.loadInterstitialAd(this);
        }

        // Any missing extra makes requireNonNull throw a NullPointerException caught below, so the
        // extras after it stay null and the title steps are skipped; for example, with no
        // "iconName", webtype stays null and initWebView skips desktop mode.
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            if(getIntent() != null) {
                url = Objects.requireNonNull(getIntent().getStringExtra("weburls")).trim();
                webname = Objects.requireNonNull(getIntent().getStringExtra("webname")).trim();
                iconName = Objects.requireNonNull(getIntent().getStringExtra("iconName")).trim();
                webtype = Objects.requireNonNull(getIntent().getStringExtra("webType")).trim();
            }

            // The splash image is shown as the default until Volley has fetched the icon from the
            // iconName URL.
            if(!iconName.isEmpty()) {
                logo.setDefaultImageResId(R.drawable.splash);
                logo.setImageUrl(iconName, imageLoader);
                errorimage.setDefaultImageResId(R.drawable.splash);
                errorimage.setImageUrl(iconName, imageLoader);
            }

            if (webname != null) {
                logotext.setText(webname + " " + getResources().getString(R.string.loading));
            } else {
                logotext.setText(getResources().getString(R.string.loading));
            }

            // The bank name is split on single spaces to fill title and subtitle. Example: "Axis
            // Bank" gives title "Axis" and subtitle "Bank"; "State Bank of India" ends as title
            // "State" and subtitle "Bank", because the length check below runs after the switch
            // for any name of three or more words.
            String[] webnames = webname.split(" ");

            switch (webnames.length) {
                case 1:
                    getSupportActionBar().setTitle(webname);
                    break;
                case 2:
                    getSupportActionBar().setTitle(webnames[0]);
                    getSupportActionBar().setSubtitle(webnames[1]);
                    break;

                case 3:
                    getSupportActionBar().setTitle(webnames[0]+webnames[1]);
                    getSupportActionBar().setSubtitle(webnames[2]);
                    break;
                case 4:
                    getSupportActionBar().setTitle(webnames[0]+" "+webnames[1]);
                    getSupportActionBar().setSubtitle(webnames[2]+" "+webnames[3]);
                    break;
            }

            if(webnames.length > 2) {
                getSupportActionBar().setTitle(webnames[0]);
                getSupportActionBar().setSubtitle(webnames[1]);
            }

            Utils.setIBScreenAnalytics(webname, country, getApplicationContext());
        } catch (NullPointerException e) {
            Log.i(TAG, "Exception "+e);
        }

        // The toolbar arrow goes through back(), so it steps back through page history before
        // offering to leave.
        toolbar.setNavigationOnClickListener(view -> back());

        // finish only schedules the end of the activity; the lines below still run in this call.
        if (TextUtils.isEmpty(url)) {
            finish();
        }

        // initWebView must run before the first loadUrl so the clients, settings and user agent
        // apply to that first load.
        initWebView();
        webView.loadUrl(url);
        // Loading state: the splash panel is shown and the toolbar and error panel are hidden
        // until onPageFinished reverses this.
        browerbg.setVisibility(View.VISIBLE);
        errorbg.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);

        // Retry reloads the start URL from the intent, not the page that was last open, and
        // restores the loading state.
        errortryagain.setOnClickListener(view -> {
            webView.loadUrl(url);
            browerbg.setVisibility(View.VISIBLE);
            errorbg.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            Utils.setIBButtonAnalytics("tryagain", getApplicationContext());
        });

        // Opens the store page at the fixed URL in a new task.
        checknow.setOnClickListener(view -> {
            Utils.setIBScreenAnalytics("checknow", country, getApplicationContext());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The favorite state is re-read from the database each time the menu is rebuilt. That
        // happens on every invalidateOptionsMenu, which runs at page start, finish and error, and
        // after each favorites toggle, which relies on this value.
        addedornot = db.getFavorite(webname);
        if(addedornot) {
            getMenuInflater().inflate(R.menu.browser2, menu);
        } else {
            getMenuInflater().inflate(R.menu.browser, menu);
        }

        // Item 0 is tinted with the accent color when the current page URL is bookmarked and white
        // otherwise; both menu files must keep that item first.
        if(Utils.isBookmarked(this, webView.getUrl())) {
            Utils.tintMenuIcon(getApplicationContext(), menu.getItem(0), R.color.colorAccent);
        }else {
            Utils.tintMenuIcon(getApplicationContext(), menu.getItem(0), android.R.color.white);
        }
        return true;
    }

    private void initWebView() {
        try {
            webView.setWebChromeClient(new MyWebChromeClient(Browser.this));
            webView.setHorizontalScrollBarEnabled(true);
            WebSettings webSettings = webView.getSettings();

            webSettings.setGeolocationEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            // This fixed mobile user agent has to be set before setDesktopMode, which builds the
            // desktop string from whatever agent is current.
            webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/125.0.6422.53 Mobile Safari/537.36");

            // "desktop" switches to the desktop agent; any other value passes false, which resets
            // the agent to the WebView default and replaces the fixed string above.
            if (webtype != null) {
                setDesktopMode(webView, webtype.equals("desktop"));
            }

            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setNeedInitialFocus(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSaveFormData(true);

            // Safe Browsing can only be set from API 26 up.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webSettings.setSafeBrowsingEnabled(true);
            }

            webView.setBackgroundColor(Color.TRANSPARENT);
            // The cache and history are cleared on every init, and LOAD_DEFAULT reuses what this
            // session has fetched only while it has not expired.
            webView.clearCache(true);
            webView.clearHistory();

            webView.setDownloadListener(new DownloadListener() {
                // One receiver serves every download this listener starts; it toasts on each
                // completion broadcast it receives.
                final BroadcastReceiver onComplete = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Toast.makeText(getApplicationContext(), "Downloading Complete", Toast.LENGTH_SHORT).show();
                    }
                };

                @Override
                public void onDownloadStart(String url, String s1, String contentDisposition, String mimeType, long contentLength) {
                    try {
                        // "http" also matches "https", so the second test adds no case; only
                        // http(s) and blob URLs reach DownloadManager, other schemes get the toast
                        // below.
                        if(url.startsWith("http") ||  url.startsWith("https") || url.startsWith("blob")) {
                            // The download branch runs only from API 23 up.
                            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                                if(checkAccessPermission()) {
                                    Utils.setIBScreenAnalytics("download", country, getApplicationContext());
                                    if(url.startsWith("blob:")) {
                                        url = url.replace("blob:","");
                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.trim()));
                                        // The file name is guessed from the URL, the
                                        // Content-Disposition header and the MIME type, and is
                                        // used both as the notification title and as the name in
                                        // the public Downloads folder.
                                        request.setTitle(URLUtil.guessFileName(url.trim(), contentDisposition, mimeType));
                                        request.setDescription("Downloading file...");
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url.trim(), contentDisposition, mimeType));
                                        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
                                        Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();

                                        // The receiver is registered after each enqueue, so it
                                        // also hears completions of downloads started earlier.
                                        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                                    } else {
                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.trim()));
                                        request.setTitle(URLUtil.guessFileName(url.trim(), contentDisposition, mimeType));
                                        request.setDescription("Downloading file...");
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url.trim(), contentDisposition, mimeType));
                                        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
                                        Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();

                                        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                    }
                                } else {
                                    // Without permission only the rationale dialog is shown; this
                                    // download is not retried after a grant, so the user taps the
                                    // link again.
                                    buildAlertMessage();
                                }
                            }
                        } else {
                            Toast.makeText(Browser.this, "Sorry, download file not supporting", Toast.LENGTH_SHORT).show();
                        }

                    } catch (IllegalArgumentException | SecurityException e) {
                        Log.i(TAG, "Exception "+e);
                    }
                }
            });

        } catch (NullPointerException e) {
            Log.i(TAG, "Exception "+e);
        }

        webView.setWebViewClient(new WebViewClient() {
            boolean timeout = true;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("Kestrel", "onPageStarted");
                super.onPageStarted(view, url, favicon);
                try {
                    toolbar.setVisibility(View.GONE);
                    browerbg.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    invalidateOptionsMenu();
                    // The ad containers exist only when ads were set up in onCreate or by
                    // loadSquareBanner; if they are null, the exception is caught below after the
                    // visibility changes above have already applied.
                    adContainer1.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    Log.i(TAG, "Exception "+e);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Log.i("Kestrel", "shouldOverrideUrlLoading");
                    // Links of other schemes (tel:, mailto:, upi:, intent:) go to the app that
                    // handles them, as a browser would hand them on.
                    if (!URLUtil.isNetworkUrl(url)) {
                        // URI_INTENT_SCHEME parses both "intent:" URIs and plain URIs of other
                        // schemes; clearing component and selector and adding BROWSABLE makes the
                        // intent resolve by action, data and category to browsable activities
                        // rather than to a component named in the link.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }
                    // Every web link is loaded into this same WebView and true is returned, so no
                    // navigation leaves the activity. The square banner is rebuilt on each link.
                    webView.loadUrl(url);
                    loadSquareBanner();
                    browerbg.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    errorbg.setVisibility(View.GONE);
                    adContainer1.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.GONE);
                } catch (NullPointerException | URISyntaxException | ActivityNotFoundException e) {
                    Log.i(TAG, "Exception "+e);
                }
                return true;
            }

            @Override
            public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
                Log.e("HomeWebView", "web content rendering process killed - resetting WebView: " + view.hashCode());
                Utils.setIBScreenAnalytics("rendererror", country, getApplicationContext());
                // Returning true reports the renderer loss as handled, which keeps the app process
                // alive instead of letting WebView end it. The dead WebView can't be used again, so
                // the activity is recreated: onDestroy destroys it and a new one loads the page.
                recreate();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("Kestrel", "onPageFinished");
                try {
                    // Each finished load, including ones started by links, ends with the page
                    // scrolled to its top, 100 ms after this callback.
                    new Handler().postDelayed(() -> webView.scrollTo(0,0), 100);
                    timeout = false;
                    // Loaded state: toolbar, WebView and bottom banner shown; splash panel,
                    // progress bar, error panel and square banner hidden.
                    toolbar.setVisibility(View.VISIBLE);
                    browerbg.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    errorbg.setVisibility(View.GONE);
                    adContainer1.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                    invalidateOptionsMenu();
                } catch (NullPointerException e) {
                    Log.i(TAG, "Exception "+e);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
                super.onReceivedError(view, request, webResourceError);
                invalidateOptionsMenu();
                Utils.setIBBankLoadErrorAnalytics(webname, country, getApplicationContext());
            }
        });

        // The clients are in place by now; cache and history are cleared again, as at the first
        // clearing above.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setScrollContainer(true);

    }

    /**
     * url holds the start URL from the intent, used for the first load, for retry and for
     * favorites; the page the WebView shows can differ after links are followed.
     */
    private String url, webtype;

    /**
     * The container is looked up on each call and emptied before adding, so only one square ad
     * view is held at a time; it runs from onCreate and on each in-app link.
     */
    private void loadSquareBanner() {
        adContainer1 = findViewById(R.id.square_ad_view_container);
        adContainer1.removeAllViews();

        AdView adView = AdmobUtils.createSquareAdView(this);
        adContainer1.addView(adView);
        AdmobUtils.loadBannerAd(this, adView);
    }
    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {

        // Positions are fixed: items 0 and 1 always stay enabled, and both menu files must keep
        // the back action at position 2.
        menu.getItem(0).setEnabled(true);
        menu.getItem(1).setEnabled(true);
        Objects.requireNonNull(menu.getItem(1).getIcon()).setAlpha(255);
        // With no history the back item is disabled and its icon dimmed to alpha 130 of 255, about
        // half opacity.
        if (!webView.canGoBack()) {
            menu.getItem(2).setEnabled(false);
            Objects.requireNonNull(menu.getItem(2).getIcon()).setAlpha(130);
        } else {
            menu.getItem(2).setEnabled(true);
            Objects.requireNonNull(menu.getItem(2).getIcon()).setAlpha(255);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home opens the exit dialog and action_back walks history first, the same path as the
        // toolbar arrow.
        if (item.getItemId() == R.id.home) {
            createExitDialog();
        }

        if (item.getItemId() == R.id.action_back) {
            back();
        }

        if (item.getItemId() == R.id.favorites) {
            // The choice uses the state cached at the last menu build; invalidateOptionsMenu then
            // rebuilds the menu, rereads the database and swaps between the browser and browser2
            // menus.
            if (addedornot) {
                // The favorite records the bank name, the start URL and the icon URL, not the page
                // currently shown.
                db.deleteFavorite(new MyFourites(webname, url, iconName));
                Toast.makeText(Browser.this, "Removed from Favorites", Toast.LENGTH_SHORT).show();
            } else {
                db.addFavorite(new MyFourites(webname, url, iconName));
                Toast.makeText(Browser.this, "Added to Favorites", Toast.LENGTH_SHORT).show();
            }
            invalidateOptionsMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Steps back one page if the WebView has history; otherwise asks whether to leave.
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            createExitDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back only goes back a page. Without it, the first press shows the toast
        // and arms the flag; a press within 3000 ms opens the exit dialog, and the toast and a new
        // timer follow again.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else if (doubleBackToExitPressedOnce) {
                try {
                    createExitDialog();
                } catch (ActivityNotFoundException | NullPointerException e) {
                    Log.i(TAG, "Exception "+e);
                }
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            //delay to reset doubleBackToExitPressedOnce
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 3000);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // On cancel or an empty result, the callback is answered with null, so the page can
            // open the file chooser again.
            if (null == mUploadMessage)
                return;

            // Only the single URI from getDataString is passed on, wrapped in a one-element array.
            String result = intent == null || resultCode != RESULT_OK ? null : intent.getDataString();
            Uri[] results = null;
            if (result != null) {
                results = new Uri[]{Uri.parse(result)};
            }
            mUploadMessage.onReceiveValue(results);
            // Cleared after use so a later chooser does not answer a callback that has already
            // been used.
            mUploadMessage = null;
        }
    }

    /**
     * Forwards load progress to the progress views and serves the page's file-input requests
     * through a system chooser.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;
        public MyWebChromeClient(Context context) {
            this.context = context;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("Kestrel", "onProgressChanged");
            progressBar.setProgress(newProgress);
            if (newProgress != 100) {
                percentage.setText(newProgress + "%");
            } else {
                percentage.setText(getResources().getString(R.string.loading));
            }
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {

            // A still-pending earlier request is answered with null before being replaced, since
            // the WebView waits for each callback to be answered once.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = filePathCallback;
            Utils.setIBScreenAnalytics("fileupload", country, getApplicationContext());
            // The page's accept types in fileChooserParams are not applied; any openable file of
            // any MIME type is offered.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");

            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);

            // Returning true tells the WebView the chooser is handled here and the callback will
            // be answered from onActivityResult.
            return true;
        }
    }

    /**
     * Holds the WebView's pending file-chooser callback between onShowFileChooser and
     * onActivityResult; null when none is waiting.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
        }
    }

    /**
     * Example: "Mozilla/5.0 (Linux; Android 14) AppleWebKit/..." takes the text from the first "("
     * to the first ")", "(Linux; Android 14)", and replaces it with "(X11; Linux x86_64)". With no
     * parentheses, substring(-1, 0) throws, the exception is logged, and the current agent is set
     * again unchanged.
     */
    public void setDesktopMode(WebView webView, boolean enabled) {
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                // Replace the platform part "( ... )" of the user agent with a desktop Linux one
                String ua = webView.getSettings().getUserAgentString();
                String androidOSString = webView.getSettings().getUserAgentString().substring(ua.indexOf("("), ua.indexOf(")") + 1);
                newUserAgent = webView.getSettings().getUserAgentString().replace(androidOSString, "(X11; Linux x86_64)");

            } catch (Exception e) {
                Log.i(TAG, "Exception "+e);
            }
        } else {
            // A null agent makes the WebView fall back to its own default string.
            newUserAgent = null;
        }

        webView.getSettings().setUserAgentString(newUserAgent);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        // The overview mode follows the flag, and the reload makes the new agent and layout apply
        // to the page.
        webView.reload();
    }

    private boolean checkAccessPermission() {
        Log.i("Kestrel", "checkAccessPermission");
        // From Android 13 this permission is never granted, and DownloadManager needs none.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The system request is made only when the permission is missing and no rationale is due;
     * otherwise the method returns without asking.
     */
    private void requestAccessPermission() {
        Log.i("Kestrel", "requestAccessPermission");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps: "yes" leads to the system permission
     * request, "no" cancels.
     */
    private void buildAlertMessage() {
        Log.i("Kestrel", "buildAlertMessage");
        final AlertDialog.Builder builder = new AlertDialog.Builder(Browser.this);
        builder.setMessage(getResources().getString(R.string.permissionquote))
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.permissionrequired))
                .setPositiveButton(getResources().getString(R.string.permissionyes),
                        (dialog, id) -> requestAccessPermission())
                .setNegativeButton(getResources().getString(R.string.permissionno),
                        (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("Kestrel", "onRequestPermissionsResult");
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, matches neither branch
            // and does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(Browser.this, getResources().getString(R.string.permissiongranted), Toast.LENGTH_SHORT).show();
            } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // The user decides in the rationale dialog whether to ask again; asking at once
                // would repeat without end once the denial is permanent.
                buildAlertMessage();
            }
        }
    }

    /**
     * Full-width confirmation that cannot be dismissed by back or outside taps; it loads a new
     * square ad each time it is opened.
     */
    private void createExitDialog() {
        final Dialog dialog = new Dialog(Browser.this);
        dialog.setContentView(R.layout.backhome);
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        TextView quote = dialog.findViewById(R.id.quote);
        TextView yes = dialog.findViewById(R.id.yes);
        TextView no = dialog.findViewById(R.id.no);

        // The question names the bank when a name came with the intent, and falls back to the
        // generic text otherwise.
        if (webname != null) {
            quote.setText(getResources().getString(R.string.exitquestionfrom) + " " + webname +" ?");
        } else {
            quote.setText(getResources().getString(R.string.exitquestion));
        }

        FrameLayout adContainer2 = dialog.findViewById(R.id.square_ad_view_container);
        AdView adView = AdmobUtils.createSquareAdView(Browser.this);
        adContainer2.addView(adView);
        AdmobUtils.loadBannerAd(Browser.this, adView);

        yes.setOnClickListener(v -> {
            dialog.dismiss();
            // A loaded interstitial is shown with Dashboard as its target; otherwise Dashboard is
            // opened with NO_HISTORY and this activity is finished.
            if (AdmobUtils.isInterstitialAdLoaded()) {
                AdmobUtils.showInterstitialAd(Browser.this, Dashboard.class);
            } else {
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }
        });

        no.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }
}
