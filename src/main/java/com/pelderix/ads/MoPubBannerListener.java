/*
 * Relays MoPub banner callbacks to the BannerAdListener held by the owning MoPubBannerAd, logging
 * each one. A loaded banner reports ready, then makes two placement requests using the owner's
 * request; a failure reports "2001"; a click reports a click; expand and collapse only log.
 */
package com.pelderix.ads;

import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class MoPubBannerListener implements MoPubView.BannerAdListener {
    final ViewGroup container;
    final MoPubBannerAd owner;


    MoPubBannerListener(MoPubBannerAd moPubBannerAd, ViewGroup viewGroup) {
        this.owner = moPubBannerAd;
        this.container = viewGroup;
    }

    public void onBannerLoaded(final MoPubView moPubView) {
        Logger.logDebug("MoPub-onBannerLoaded");
        if (this.owner.listener != null) {
                this.owner.listener.onADReady();
        }
        if (this.container != null) {
            // These reuse the owner's request object, so they carry the placement id and size that
            // loadAndShow set; they are skipped when no container was given.
            PlacementSelector.requestPlacement(container.getContext(),owner.request,"0","4");
            PlacementSelector.requestPlacement(container.getContext(),owner.request,"8","2");
        }
    }

    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        Logger.logDebug("MoPub-onBannerFailed:"+moPubErrorCode.toString());
        // Every MoPub error code becomes the single code "2001"; the specific code appears only in
        // the logs.
        if (this.owner.listener != null) {

            this.owner.listener.onADFail("2001");

        }
        Logger.logDebug("MoPub failed :" + moPubErrorCode.toString());

    }

    public void onBannerClicked(MoPubView moPubView) {
        Logger.logDebug("MoPub-onBannerClicked");
        if (this.owner.listener != null) {

            this.owner.listener.onADClick();

        }
    }

    public void onBannerExpanded(MoPubView moPubView) {
        Logger.logDebug("MoPub-onBannerExpanded");
    }

    public void onBannerCollapsed(MoPubView moPubView) {
        Logger.logDebug("MoPub-onBannerCollapsed");
    }
}
