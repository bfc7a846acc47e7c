package com.pelderix.ads;

import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.common.network.NetCallback;
import com.aiming.mdt.sdk.common.network.NetworkInfo;

class VideoAdCallback implements NetCallback {
    final VideoService owner;
    final VideoAdListener listener;
    final String placementId;
    final boolean success;

    VideoAdCallback(VideoService owner, VideoAdListener listener, String placementId, boolean success) {
        this.owner = owner;
        this.listener = listener;
        this.placementId = placementId;
        this.success = success;
    }

    @Override
    public void onResp(NetworkInfo netWorkInfo) {
        if (netWorkInfo.getResponseCode() == 200) {
            if (listener != null) {
                listener.onAdFinish(placementId, success);
            }
        } else {
            // Non-200 responses and network failures both end in the same "2016" failure code.
            Logger.logDebug(netWorkInfo.getRespMsg());
            if (listener != null) {
                listener.onADFail("2016");
            }
        }
    }

    @Override
    public void onFail(NetworkInfo nw, Exception e) {
        Logger.logDebug(nw.getRespMsg());
        if (listener != null) {
            listener.onADFail("2016");
        }
    }
}
