/*
 * Interstitial handle. ExampleActivity calls show once onADReady has fired.
 */
package com.aiming.mdt.sdk.ad.interstitialAd;

import android.content.Context;

public interface IInterstitialEvent {
    void load(Context context);

    void show(Context context);

    boolean isReady();

    void destroy();
}
