// Stand-in for the MoPub SDK: only what the project calls.
// performClick() on the prepared view or on its call-to-action view (the renderer's ViewBinder id)
// reports a click on the main looper.
package com.mopub.nativeads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd {
    /**
     * This stub never calls onImpression; the SDK calls it once the prepared view has been on
     * screen.
     */
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final MoPubStaticNativeAdRenderer renderer;
    private final StaticNativeAd baseNativeAd = new StaticNativeAd();
    private MoPubNativeEventListener listener;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public StaticNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void prepare(View view) {
        view.setOnClickListener(this::click);
        View callToAction = renderer == null ? null : view.findViewById(renderer.viewBinder.callToActionId);
        if (callToAction != null) {
            callToAction.setOnClickListener(this::click);
        }
    }

    // The ad has no texts or images to put into the view.
    public void renderAdView(View view) {
    }

    public void destroy() {
        listener = null;
    }

    private void click(final View view) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }
}
