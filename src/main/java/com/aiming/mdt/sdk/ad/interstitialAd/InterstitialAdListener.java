/*
 * Interstitial callbacks. InterstitialActivity sends onADClick for each link tap and onADClose
 * when it finishes.
 */
package com.aiming.mdt.sdk.ad.interstitialAd;

public interface InterstitialAdListener {
    void onADReady();

    void onADClick();

    void onADClose();

    void onADFail(String error);
}
