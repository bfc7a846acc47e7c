// Stand-in for the MoPub SDK: only what the project calls.
// A request fills unless the ad unit id is null, empty or contains "nofill". Callbacks run on the
// main looper.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest() {
        final boolean fill = adUnitId != null && !adUnitId.isEmpty() && !adUnitId.contains("nofill");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                listener.onNativeLoad(new NativeAd(renderer));
            } else {
                listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }
}
