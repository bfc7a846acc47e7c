/*
 * Video callbacks carry the placement id, except onADFail. VideoActivity reports the end of each
 * shown ad once, through VideoAdManager.
 */
package com.aiming.mdt.sdk.ad.videoad;

public interface VideoAdListener {
    void onADReady(String placementId);

    void onADClick(String placementId);

    /**
     * completed is true when the video played to its end.
     */
    void onAdFinish(String placementId, boolean completed);

    void onADFail(String error);
}
