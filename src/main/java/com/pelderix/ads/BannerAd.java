/*
 * Shows a Facebook banner through the IBannerEvent interface. loadAndShow stores the slot id and
 * size in a shared PlacementInfo and reports a placement request. It then builds one AdView in the
 * container on first use and loads it. Load and click events come back through the
 * FacebookBannerListener made in the constructor, which reads this object's listener and request
 * fields.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerAd implements IBannerEvent {
    private AdView adView;
    private ViewGroup container;
    /**
     * Package-visible so FacebookBannerListener can notify it; may be null, so every call is
     * guarded.
     */
    BannerAdListener listener;
    private AdConfig slot;
    private String placementId;
    private AdListener facebookListener;
    /**
     * One PlacementInfo is reused by every load, and FacebookBannerListener reports it again when
     * the ad loads.
     */
    PlacementInfo request = new PlacementInfo();

    public BannerAd(ViewGroup container, AdConfig slot, String placementId, BannerAdListener listener) {
        this.listener = listener;
        this.placementId = placementId;
        this.slot = slot;
        this.container = container;
        facebookListener = new FacebookBannerListener(this, container, placementId, slot);
    }

    @Override
    public void loadAndShow(Context context, int width, int height) {
        request.setPlacementId(this.slot.getIdStr());
        request.setHeight(height);
        request.setWidth(width);
        // Sent before any early return, so a missing container still produces this report.
        PlacementSelector.requestPlacement(context, request, "2", "1");
        // The view is built only on the first call. Later calls reload the same view, so a new
        // width or height no longer changes the banner size.
        if (this.adView == null) {
            if (this.container == null) {
                if (this.listener != null) {
                    this.listener.onADFail("2011");
                }
                return;
            }
            try {
                // 320x100 maps to the 90 high banner, every other size to the 50 high one
                AdSize adSize = AdSize.BANNER_HEIGHT_50;
                if (width == 320 && height == 50) {
                    adSize = AdSize.BANNER_HEIGHT_50;
                }
                if (width == 320 && height == 100) {
                    adSize = AdSize.BANNER_HEIGHT_90;
                }
                this.adView = new AdView(this.container.getContext().getApplicationContext(), this.placementId, adSize);
                this.adView.setAdListener(this.facebookListener);
                this.container.addView(this.adView);
            } catch (Exception ex) {
                if (this.listener != null) {
                    this.listener.onADFail("2004");
                }
                return;
            }
        }
        if (this.adView != null) {
            this.adView.loadAd();
        } else if (this.listener != null) {
            this.listener.onADFail("2012");
        }
    }

    @Override
    public void destroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
    }
}
