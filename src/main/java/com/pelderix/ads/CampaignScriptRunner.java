/*
 * Asks the Unity Ads WebView for a placement's current campaign by running a JavaScript call, and
 * hands the string result to the callback; below KitKat nothing runs and the callback is never
 * called.
 */
package com.pelderix.ads;

import android.os.Build;
import android.webkit.ValueCallback;

import com.unity3d.ads.webview.WebViewApp;

public class CampaignScriptRunner {

    public static void fetchPlacementCampaign(String placementId, ValueCallback<String> resultCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String command = "javascript:window.webview._adsConfig.getPlacement('" + placementId + "').getCurrentCampaign();";
            WebViewApp.getCurrentApp().getWebView().evaluateJavascript(command, resultCallback);
        }
    }
}
