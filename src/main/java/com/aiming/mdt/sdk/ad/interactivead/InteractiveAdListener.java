/*
 * Interactive ad callbacks: ready, or failure with an error text; there is no click or close
 * callback.
 */
package com.aiming.mdt.sdk.ad.interactivead;

public interface InteractiveAdListener {
    void onADReady();

    void onADFail(String error);
}
