/*
 * Shows a full-screen WebView with JavaScript on, loading the imp_url extra as its first page.
 * Unlike InterstitialActivity, it tells no listener about clicks or closing, so leaving it reports
 * nothing.
 */
package com.aiming.mdt.sdk.ad.interactivead;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the SDK's own interactive ad: its HTML page in a WebView.
 */
public class InteractiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page's own links stay in this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("imp_url"));
    }
}
