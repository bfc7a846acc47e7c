/*
 * Wraps one native ad placement. load() asks PlacementLoader for a campaign, with this object as
 * the cache listener. onCampaignCached copies the campaign into an AdInfo and fetches its main
 * image, and the owner hears the ad loaded only after those image bytes arrive. Clicks and
 * impressions reuse the cached campaign and the config's placement id. The inherited loadCancelled
 * flag makes results that arrive after a cancel get dropped.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.View;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;

public class AdtNativeAd extends NativeAdItem implements View.OnClickListener, CampaignCache.CacheListener {
    private AdInfo2 campaign;
    private byte[] creativeData;
    private PlacementInfo request = new PlacementInfo();
    private Context context;
    private AdConfig config;

    public AdtNativeAd(Context context, AdConfig config, NativeAdLoader nativeAdLoader) {
        super(nativeAdLoader);
        this.context = context;
        this.config = config;
        request.setPlacementId(config.getIdStr());
        // Every placement requests the same fixed 1200x627 size.
        request.setWidth(1200);
        request.setHeight(627);
    }

    @Override
    public String getName() {
        return "0";
    }

    @Override
    public void load() {
        // Clears the cancel flag so results for this new request are accepted.
        loadCancelled.set(false);
        if (context == null) {
            // Without a context the loader is never called.
            owner.onAdFailed(this, "2008");
            return;
        }
        PlacementLoader.getInstance().loadPlacement(context, request, this);
    }

    @Override
    public INativeViewEvent createViewEvent(Context context) {
        // Destroys the previous view event first so only one stays live.
        if (this.viewEvent != null) {
            this.viewEvent.destroy();
        }
        this.viewEvent = new NativeAdRegistrar(context, this, this);
        return this.viewEvent;
    }

    public byte[] getCreativeData() {
        return this.creativeData;
    }

    @Override
    public void onCampaignCached(AdInfo2 adInfo2) {
        // Cleared first, so a cancelled or empty result leaves no stale image from an earlier
        // load.
        this.creativeData = null;
        // A cancelled request ignores late campaign results
        if (loadCancelled.get()) {
            return;
        }
        this.campaign = adInfo2;
        if (adInfo2 == null) {
            Logger.logDebug("campaign empty");
            // An empty campaign fails with the same code as a cache error.
            this.owner.onAdFailed(this, "2001");
            return;
        }
        adInfo = new AdInfo();
        adInfo.setType(0);
        adInfo.setDesc(adInfo2.getDescription());
        adInfo.setIconUrl(adInfo2.getIconUrl());
        adInfo.setCallToActionText("install");
        adInfo.setTitle(adInfo2.getTitle());
        // The owner is told only from these callbacks. onLoaded stores the bytes for
        // getCreativeData before reporting success, and onError passes the loader's code through.
        ResourceLoader.getInstance().load(this.context, adInfo2.getMainImgUrl(), new ResourceLoader.Callback() {
            @Override
            public void onLoaded(byte[] data) {
                AdtNativeAd.this.creativeData = data;
                AdtNativeAd.this.owner.onAdLoaded(AdtNativeAd.this);
            }

            @Override
            public void onError(String code) {
                AdtNativeAd.this.creativeData = null;
                AdtNativeAd.this.owner.onAdFailed(AdtNativeAd.this, code);
            }
        });
    }

    @Override
    public void onCacheError(String status) {
        String message = "adt status : " + status;
        // The status is only logged, and the owner always receives "2001".
        this.owner.onAdFailed(this, "2001");
        Logger.logDebug(message);
    }

    @Override
    public void onClick(View view) {
        // Clicks before a campaign is cached are not reported to the owner.
        if (campaign == null) {
            Logger.logDebugWithTag("AdTNativeEvent", "adinfo empty");
            return;
        }
        // A missing config gives an empty placement id.
        String placementId = config == null ? "" : config.getIdStr();
        ClickHandler.handleClick(view.getContext(), placementId, this.campaign.getAdUrl(), this.campaign.isWebview(), this.campaign.getServerCode(), this.campaign.getPackageName(), this.campaign.getAdName());
        this.owner.onAdClicked(this);
    }

    public void reportImpression(Context context) {
        if (this.campaign == null) {
            return;
        }
        String placementId = config == null ? "" : config.getIdStr();
        ImpressionTracker.getInstance().display(context, this.campaign, placementId);
    }

    public int getAdCount() {
        // Without a config the count defaults to one.
        if (this.config == null) {
            return 1;
        }
        return this.config.getAdMark();
    }

    @Override
    public void release() {
    }
}
