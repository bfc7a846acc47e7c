/*
 * Shows an AdMob banner inside a caller's container. loadAndShow records the request size, builds
 * the AdView and attaches it to the container on the first call, then asks for an ad. The AdView's
 * listener turns load, failure and open into the BannerAdListener's ready, fail and click calls.
 * PlacementSelector gets a report before each load and two more after each successful load.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banner backed by an AdMob AdView.
 */
public class BannerAdWrapper implements IBannerEvent {
    private AdView adView;
    private ViewGroup container;
    private AdConfig slot;
    private String adUnitId;
    BannerAdListener listener;
    /**
     * One request record per wrapper, updated with each call's size and reused by the listener's
     * later reports.
     */
    PlacementInfo request = new PlacementInfo();

    public BannerAdWrapper(ViewGroup container, AdConfig slot, String adUnitId, BannerAdListener listener) {
        this.listener = listener;
        this.adUnitId = adUnitId;
        this.slot = slot;
        this.container = container;
    }

    @Override
    public void loadAndShow(Context context, int width, int height) {
        request.setPlacementId(this.slot.getIdStr());
        request.setHeight(height);
        request.setWidth(width);
        PlacementSelector.requestPlacement(context, request, "1", "1");
        // The AdView is built only on the first call. Later calls reuse it and just reload.
        if (this.adView == null) {
            // With no container there is nowhere to put the view, so "2011" goes to the listener
            // and nothing loads.
            if (this.container == null) {
                if (this.listener != null) {
                    this.listener.onADFail("2011");
                }
                return;
            }
            try {
                this.adView = new AdView(this.container.getContext());
                // 320x100 maps to the large banner, every other size to the standard one
                this.adView.setAdSize(width == 320 && height == 100 ? AdSize.LARGE_BANNER : AdSize.BANNER);
                this.adView.setAdUnitId(this.adUnitId);
                this.adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (listener != null) {
                            listener.onADReady();
                        }
                        // The container's context is used here, not the context passed to
                        // loadAndShow.
                        PlacementSelector.requestPlacement(container.getContext(), request, "0", "4");
                        PlacementSelector.requestPlacement(container.getContext(), request, "1", "2");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Every AdMob error maps to "2001"; the code is only logged.
                        Logger.logDebug("admob banner errorCode:" + errorCode);
                        if (listener != null) {
                            listener.onADFail("2001");
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        if (listener != null) {
                            listener.onADClick();
                        }
                    }
                });
                this.container.addView(this.adView);
            } catch (Exception e) {
                // Any exception while building or attaching the view is reported as "2004" and no
                // ad is requested.
                if (this.listener != null) {
                    this.listener.onADFail("2004");
                }
                return;
            }
        }
        // Runs on every call, so each call requests a fresh ad into the same view.
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void destroy() {
        if (this.adView != null) {
            // The view stays in the container and the field keeps its reference.
            this.adView.destroy();
        }
    }
}
