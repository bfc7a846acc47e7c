// Stand-in for the MoPub SDK: only what the project calls.
// A banner with no LayoutParams of its own. A load fills unless the ad unit id is null, empty or
// contains "nofill"; performClick() on the view reports a click. Callbacks run on the main looper.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    /**
     * This stub never calls onBannerExpanded or onBannerCollapsed, which the SDK calls when a
     * banner expands and closes.
     */
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
        setOnClickListener(v -> new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onBannerClicked(this);
            }
        }));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fill = adUnitId != null && !adUnitId.isEmpty() && !adUnitId.contains("nofill");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onBannerLoaded(this);
            } else {
                listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
