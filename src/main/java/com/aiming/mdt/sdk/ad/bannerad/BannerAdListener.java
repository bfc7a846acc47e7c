/*
 * Banner callbacks: ready, click, or failure carrying an error text.
 */
package com.aiming.mdt.sdk.ad.bannerad;

public interface BannerAdListener {
    void onADReady();

    void onADClick();

    void onADFail(String error);
}
