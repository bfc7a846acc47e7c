/*
 * Wraps one AdMob unified native ad request for a NativeAdLoader owner, reporting results back
 * through the owner's onAdLoaded, onAdFailed and onAdClicked callbacks. On success the loaded ad
 * is kept and its headline, icon URI, body and call-to-action are copied into an AdInfo.
 * createViewEvent then wraps the ad stored by the last successful load in a fresh view, and
 * release destroys both the view and the ad.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdmobNativeAdItem extends NativeAdItem implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private Context context;
    private String adId;
    private UnifiedNativeAd nativeAd;
    private AdConfig config;
    public AdmobNativeAdItem(Context context, AdConfig config,
                          String adId, NativeAdLoader owner) {
        super(owner);
        this.config = config;
        this.context = context;
        this.adId = adId;
    }

    // Identifier of the AdMob network
    @Override
    public String getName() {
        return "1";
    }

    @Override
    public void load(){
        // Resets the inherited cancel flag before each new request.
        loadCancelled.set(false);

        if (context != null) {
            AdLoader.Builder builder =  new AdLoader.Builder(context.getApplicationContext(), adId);

            // Registers this object so onUnifiedNativeAdLoaded receives the loaded ad.
            builder.forUnifiedNativeAd(this);

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setRequestMultipleImages(false)
                    .build();


            builder.withNativeAdOptions(adOptions)
                    .withAdListener(new AdListener(){
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // The raw AdMob error code is only logged; the owner always receives
                            // the fixed code "2001".
                            String detail = "admob status:" + errorCode;
                            owner.onAdFailed(AdmobNativeAdItem.this, "2001");
                            Logger.logDebug(detail);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();

                            // Opening the ad is reported to the owner as a click.
                            owner.onAdClicked(AdmobNativeAdItem.this);
                        }
                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } else {
            // Without a context no request is made, and the owner gets failure code "2008" at
            // once.
            owner.onAdFailed(this, "2008");
        }

    }

    @Override
    public INativeViewEvent createViewEvent(Context context) {
        // Destroys any earlier view event so each call leaves only the newest wrapper live.
        if (viewEvent != null) {
            viewEvent.destroy();
        }
        UnifiedNativeAdView view = new UnifiedNativeAdView(context);
        viewEvent = new AdmobNativeAdView(context, nativeAd, view);
        return viewEvent;
    }

    @Override
    public void release() {
        if (viewEvent != null) {
            viewEvent.destroy();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            // adInfo is cleared only when an ad had been loaded.
            adInfo = null;
        }
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        nativeAd = ad;
        adInfo = new AdInfo();
        adInfo.setType(1);

        adInfo.setTitle(ad.getHeadline());
        // The icon may be absent, in which case the icon URL is left unset.
        if (ad.getIcon() != null) {
            adInfo.setIconUrl(ad.getIcon().getUri().toString());
        }

        adInfo.setDesc(ad.getBody());
        adInfo.setCallToActionText(ad.getCallToAction());
        // Notifies the owner only after adInfo is filled, so the owner can read it.
        owner.onAdLoaded(this);
    }
}
