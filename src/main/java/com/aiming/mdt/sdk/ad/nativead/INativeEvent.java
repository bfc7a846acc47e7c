/*
 * Native ad handle: after load and onADReady, getNativeViewEvent gives the binder for the app's
 * NativeAdView.
 */
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;

public interface INativeEvent {
    void load();

    /**
     * The view binder of the loaded ad, or null (with onADFail) when none is loaded.
     */
    INativeViewEvent getNativeViewEvent(Context context);

    void destroy();
}
