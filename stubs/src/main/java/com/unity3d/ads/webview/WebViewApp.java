// Stand-in for the Unity Ads SDK: only what the project calls.
// The current app exists once UnityAds.initialize has run; its WebView is made on first use
// (on the main thread).
package com.unity3d.ads.webview;

import android.content.Context;
import android.webkit.WebView;

public class WebViewApp {
    private static volatile WebViewApp currentApp;

    private final Context context;
    private WebView webView;

    public WebViewApp(Context context) {
        this.context = context;
    }

    public static WebViewApp getCurrentApp() {
        return currentApp;
    }

    public static void setCurrentApp(WebViewApp app) {
        currentApp = app;
    }

    public WebView getWebView() {
        if (webView == null) {
            webView = new WebView(context);
        }
        return webView;
    }
}
