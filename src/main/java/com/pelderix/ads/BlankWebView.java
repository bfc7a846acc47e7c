/*
 * A plain WebView under its own type, built from a Context only.
 */
package com.pelderix.ads;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView PreloadWebView keeps warm for the ad pages.
 */
public class BlankWebView extends WebView {

    public BlankWebView(Context context) {
        super(context);
    }
}
