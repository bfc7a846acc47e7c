/*
 * Reports the outcome of a video ad network request to a VideoAdListener. On HTTP 200 it passes
 * the stored placement id and completion flag to onAdFinish. Any other response, and any transport
 * failure, is logged and reported as failure code "2016".
 */
package com.pelderix.ads;

import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.common.network.NetCallback;
import com.aiming.mdt.sdk.common.network.NetworkInfo;

import java.net.HttpURLConnection;

class VideoAdCallback implements NetCallback {
    final VideoService owner;
    final VideoAdListener listener;
    final String placementId;
    final boolean completed;

    VideoAdCallback(VideoService owner, VideoAdListener listener, String placementId, boolean completed) {
        this.owner = owner;
        this.listener = listener;
        this.placementId = placementId;
        this.completed = completed;
    }

    @Override
    public void onResp(NetworkInfo netWorkInfo) {
        // Only exactly 200 counts as success, so other 2xx codes are treated as failures.
        if (netWorkInfo.getResponseCode() == HttpURLConnection.HTTP_OK) {
            if (listener != null) {
                listener.onAdFinish(placementId, completed);
            }
        } else {
            Logger.logDebug(netWorkInfo.getRespMsg());
            if (listener != null) {
                listener.onADFail("2016");
            }
        }
    }

    @Override
    public void onFail(NetworkInfo nw, Exception e) {
        // A transport failure uses the same code as a bad response, so the listener cannot tell
        // the two apart.
        Logger.logDebug(nw.getRespMsg());
        if (listener != null) {
            listener.onADFail("2016");
        }
    }
}
