package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.util.DeviceStatus;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerAd implements IBannerEvent {
    private MoPubView adView;
    private String adUnitId;

    private ViewGroup container;
    private MoPubView.BannerAdListener moPubListener;
    BannerAdListener listener;
    private AdConfig adConfig;
    PlacementInfo request = new PlacementInfo();


    public MoPubBannerAd(ViewGroup viewGroup, AdConfig adConfig, String adUnitId, BannerAdListener bannerAdListener) {
        this.listener = bannerAdListener;
        this.adUnitId = adUnitId;
        this.adConfig = adConfig;
        this.container = viewGroup;
        this.moPubListener = new MoPubBannerListener(this, viewGroup);
    }

    @Override
    public void loadAndShow(Context context, int width, int height) {
        request.setPlacementId(this.adConfig.getIdStr());
        request.setHeight(height);
        request.setWidth(width);
        PlacementSelector.requestPlacement(context, request,"8","1");

        // The view is built only on the first call. Later calls reuse it and just load again.
        if (this.adView == null) {
            if (this.container == null) {
                if (this.listener != null) {
                    this.listener.onADFail("2011");
                }
                return;
            }
            try {
                this.adView = new MoPubView(this.container.getContext());
                this.adView.setAdUnitId(this.adUnitId);
                this.adView.setBannerAdListener(this.moPubListener);
                this.container.addView(this.adView);
                // The params are the container's own kind; only a RelativeLayout takes the centre rule.
                ViewGroup.LayoutParams layoutParams = this.adView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                int w=this.container.getWidth();
                // The container may not be laid out yet; fall back to the screen width.
                if(w==0) {
                    w=DeviceStatus.getDisplayMetrics(this.container.getContext()).widthPixels;
                }
                // Height keeps the requested aspect ratio at the full container width. For
                // example, with width=320, height=50 and w=1080 it is 1080*50/320 = 168 px. If
                // width is 0 this throws, and the failure is reported as "2004".
                layoutParams.height = (w * height) / width;
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
                }
            } catch (Exception e) {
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
