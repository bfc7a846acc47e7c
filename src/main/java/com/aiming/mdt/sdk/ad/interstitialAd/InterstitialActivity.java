/*
 * Reads its setup from intent extras: placementId for the listener, imp_url for the page, ad_mark
 * for the badge, and the click fields for ClickHandler. It borrows PreloadWebView's shared view
 * when that view is free, stacks the optional badge on top, and gives the view back in onDestroy.
 * The listener is fetched from InterstitialAdManager by placementId at each event, so an
 * unregistered placement simply gets no callback.
 */
package com.aiming.mdt.sdk.ad.interstitialAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.AdtAdMarketView;
import com.pelderix.ads.ClickHandler;
import com.pelderix.ads.InterstitialAdManager;
import com.pelderix.ads.PreloadWebView;

/**
 * Shows the SDK's own interstitial: its impression page in a WebView. A link tap is the click;
 * leaving the activity is the close.
 */
public class InterstitialActivity extends Activity {
    /**
     * Kept as fields because onDestroy needs the placement and must detach this exact view.
     */
    private String placementId;
    private RelativeLayout root;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        placementId = intent.getStringExtra("placementId");
        root = new RelativeLayout(this);
        webView = PreloadWebView.getInstance().getWebView();
        // The pre-warmed view is used unless there is none or another activity still holds it.
        if (webView == null || webView.getParent() != null) {
            webView = new WebView(this);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // The pre-warmed view is shared, so each new activity replaces its client with one tied to
        // itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Called for navigations the page starts, not for the loadUrl below, so every such
                // navigation counts as one click.
                ClickHandler.handleClick(InterstitialActivity.this, placementId, intent.getStringExtra("adUrl"),
                        intent.getBooleanExtra("iswebview", false), intent.getIntExtra("sc", 0),
                        intent.getStringExtra("packageName"), intent.getStringExtra("ori_data"));
                InterstitialAdListener listener = InterstitialAdManager.getInstance().getListener(placementId);
                if (listener != null) {
                    listener.onADClick();
                }
                // Returning true keeps the WebView on the impression page; the link goes only to
                // ClickHandler.
                return true;
            }
        });
        root.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The badge shows when the placement's ad mark is 1, as on the own banner.
        if (intent.getIntExtra("ad_mark", 0) == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            root.addView(new AdtAdMarketView(this), params);
        }
        setContentView(root);
        // Loaded last, after the client is set, so even the page's early navigations go through
        // the click handling.
        webView.loadUrl(intent.getStringExtra("imp_url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Given back, so the next interstitial can use the pre-warmed view again.
        root.removeView(webView);
        // A recreation is no close.
        if (isFinishing()) {
            InterstitialAdListener listener = InterstitialAdManager.getInstance().getListener(placementId);
            if (listener != null) {
                listener.onADClose();
            }
        }
    }
}
