/*
 * Per-ad binder. ExampleActivity calls registerView on the main thread through its handler.
 */
package com.aiming.mdt.sdk.ad.nativead;

public interface INativeViewEvent {
    /**
     * Binds the loaded ad to the app's views: fills the media view and makes the views clickable.
     */
    void registerView(NativeAdView adView);

    void destroy();
}
