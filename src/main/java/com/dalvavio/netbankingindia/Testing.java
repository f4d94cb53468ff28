/*
 * Opens a WebView on one fixed bank web page with JavaScript, DOM storage, form saving and
 * geolocation turned on. onCreate binds the view, calls initWebView to apply the settings, and
 * only then loads the page, so the first request already uses them.
 */
package com.dalvavio.netbankingindia;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class Testing extends AppCompatActivity{
    public static String TAG = "Testing";

    private float m_downX;

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testing);

        webView = findViewById(R.id.webView);
        initWebView();

        webView.loadUrl("https://gbank.busanbank.co.kr/ib20/mnu/GLBCMN001000001");
    }

    private void initWebView() {
        // Any NullPointerException while applying these settings is logged at info level and the
        // rest of the setup still runs.
        try {
            webView.setWebChromeClient(new MyWebChromeClient(this));
            webView.setHorizontalScrollBarEnabled(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setGeolocationEnabled(true);
            // Enable Javascript
            webSettings.setJavaScriptEnabled(true);

            // With wide viewport on and overview mode off, the page uses the width from its
            // viewport meta tag and is not zoomed out to fit the screen.
            webSettings.setLoadWithOverviewMode(false);
            webSettings.setUseWideViewPort(true);

            // Zoom is off both by gesture and by built-in controls.
            webSettings.setSupportZoom(false);
            webSettings.setNeedInitialFocus(false);
            webSettings.setBuiltInZoomControls(false);

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            // LOAD_DEFAULT serves cached copies only while they have not expired. The
            // clearCache(true) just below empties the cache first, so the first load comes from
            // the network.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSaveFormData(true);
            // A transparent background lets the layout behind the WebView show until the page
            // paints.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.clearCache(true);
            webView.clearHistory();
        } catch (NullPointerException e) {
            Log.i(TAG, "Exception " + e);
        }

        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            boolean timeout = true;

        });


        webView.clearCache(true);
        webView.clearHistory();
        webView.setScrollContainer(true);
    }

    /**
     * Stores the context and overrides nothing, so the WebView gets the default WebChromeClient
     * behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context){
            this.context = context;
        }
    }
}
