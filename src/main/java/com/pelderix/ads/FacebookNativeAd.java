/*
 * Adapts a Facebook native ad to the NativeAdItem contract: load() creates the Facebook ad on the
 * UI thread with this object as its listener, and the listener callbacks report back to the owner.
 * When loading succeeds, the ad's text and icon URL are copied into an AdInfo before the owner is
 * told. Errors and clicks are passed on as well. createViewEvent() and release() act on whichever
 * Facebook ad the latest load() created.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public class FacebookNativeAd extends NativeAdItem implements AdListener {
    /**
     * Assigned only inside the UI-thread runnable in load(), so other threads may still see null
     * right after load() returns.
     */
    private com.facebook.ads.NativeAd nativeAd = null;
    private Context context;
    private AdConfig adConfig;
    private String placementId;
    public FacebookNativeAd(Context context, AdConfig adConfig ,String placement ,NativeAdLoader nativeAdLoader) {
        super(nativeAdLoader);
        this.context=context;
        this.adConfig=adConfig;
        this.placementId=placement;

    }

    // Creates the Facebook native ad and starts loading it on the UI thread.
    @Override
    public void load() {
        // Clears any earlier cancel flag before a new load starts.
        loadCancelled.set(false);
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAd = new com.facebook.ads.NativeAd(context, placementId);
                nativeAd.setAdListener(FacebookNativeAd.this);
                nativeAd.loadAd();
            }
        });

    }

    @Override
    public INativeViewEvent createViewEvent(Context context) {
        // Destroys the previous binder, so this item holds at most one view event at a time.
        if (viewEvent != null) {
            viewEvent.destroy();
        }
        // Binds whatever nativeAd holds now, which stays null until the UI-thread runnable in
        // load() has run.
        viewEvent = new NativeAdViewBinder(context, nativeAd);
        return viewEvent;
    }

    @Override
    public String getName() {
        return "2";
    }


    @Override
    public void release() {
        // Null when load() never ran or its runnable hasn't run yet.
        if(nativeAd !=null){
            nativeAd.destroy();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        final String errorMsg = "facebook status : "+adError.getErrorMessage();
        // Reports the fixed code "2001" whatever Facebook's error was, and keeps Facebook's
        // message only in the debug log.
        owner.onAdFailed(this,"2001");
        Logger.logDebug(errorMsg);

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A fresh AdInfo replaces any earlier one, and its icon URL stays unset when the ad has no
        // icon.
        adInfo=new AdInfo();
        adInfo.setDesc(nativeAd.getAdBody());
        adInfo.setType(2);
        if(nativeAd.getAdIcon()!=null)
            adInfo.setIconUrl(nativeAd.getAdIcon().getUrl());
        adInfo.setCallToActionText(nativeAd.getAdCallToAction());
        adInfo.setTitle(nativeAd.getAdTitle());
        owner.onAdLoaded(this);

    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.onAdClicked(this);
        // Uses type "2", matching getName() and the AdInfo type.
        AdManager.getInstance().handleEvent(context, "2", placementId, ClickHandler.buildClickUrl(adConfig,2), 1,ad);

    }

    /**
     * Facebook impression callbacks are not passed on to the owner.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
