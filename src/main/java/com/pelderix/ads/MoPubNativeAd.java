/*
 * Requests one native ad from MoPub, turns its static content into an AdInfo, downloads its main
 * image and reports success or failure to the owning loader. load() registers a renderer bound to
 * this class's static view ids and passes this object as the network listener, so MoPub answers
 * through onNativeLoad or onNativeFail. onNativeLoad keeps the NativeAd for createViewEvent and
 * release, and attaches a MoPubEventListener that forwards clicks to the owner.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.concurrent.atomic.AtomicInteger;

public class MoPubNativeAd extends NativeAdItem implements MoPubNative.MoPubNativeNetworkListener {
    /**
     * Shared by the three static ids below; static initializers run in textual order, so a fresh
     * class load gives layoutId 1, privacyIconId 2 and callToActionId 3.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);
    public static final int layoutId = nextUniqueId();
    public static final int privacyIconId = nextUniqueId();
    public static final int callToActionId = nextUniqueId();
    private Context context;
    private AdConfig adSlot;
    private String adUnitId;
    private int imageWidth = 1200;
    private int imageHeight = 627;
    private byte[] imageBytes;
    private NativeAd nativeAd;


    public MoPubNativeAd(Context context, AdConfig adSlot, String adUnitId, NativeAdLoader owner) {
        super(owner);
        this.context = context;
        this.adSlot = adSlot;
        this.adUnitId = adUnitId;
    }

    @Override
    public String getName() {
        return "8";
    }

    @Override
    public void load() {
        this.loadCancelled.set(false);
        // The renderer looks up these ids in the view it is given, so that view must use the same
        // static values.
        ViewBinder viewBinder = new ViewBinder.Builder(layoutId)
                .privacyInformationIconImageId(privacyIconId)
                .callToActionId(callToActionId)
                .build();
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(
                viewBinder);

        MoPubNative moPubNative = new MoPubNative(this.context, this.adUnitId, this);
        moPubNative.registerAdRenderer(adRenderer);
        moPubNative.makeRequest();
    }

    @Override
    public INativeViewEvent createViewEvent(Context context) {
        // The previous view is destroyed before being replaced, so one ad has at most one live
        // view.
        if (this.viewEvent != null) {
            this.viewEvent.destroy();
        }

        // Passes whatever nativeAd currently holds, which is null until onNativeLoad has run.
        this.viewEvent = new MopubNativeAdView(context, this, this.nativeAd);
        return this.viewEvent;
    }

    @Override
    public void release() {
        if (this.viewEvent != null) {
            this.viewEvent.destroy();
        }

        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.adInfo = null;
        }
    }

    public byte[] getImageBytes() {
        return this.imageBytes;
    }

    public void onNativeLoad(NativeAd nativeAd) {
        this.imageBytes = null;

        // Results are dropped while loadCancelled is set, and load() clears it. imageBytes is
        // reset first, so a dropped load keeps no old image.
        if (this.loadCancelled.get()) {
            return;
        }

        try {
            this.nativeAd = nativeAd;
            nativeAd.setMoPubNativeEventListener(new MoPubEventListener(this));

            // If the base ad is not a StaticNativeAd, this cast throws and the catch below reports
            // code "2004".
            StaticNativeAd staticNativeAd = (StaticNativeAd) nativeAd.getBaseNativeAd();

            this.adInfo = new AdInfo();
            this.adInfo.setDesc(staticNativeAd.getText());
            this.adInfo.setType(3);
            this.adInfo.setIconUrl(staticNativeAd.getIconImageUrl());
            this.adInfo.setCallToActionText(staticNativeAd.getCallToAction());
            this.adInfo.setTitle(staticNativeAd.getTitle());


            // The owner hears of the load only after the main image downloads; a download error
            // goes to onAdFailed with its reason.
            ResourceLoader.getInstance().load(this.context, staticNativeAd.getMainImageUrl(), new ResourceLoader.Callback() {
                @Override
                public void onLoaded(byte[] bytes) {
                    // The bytes are stored before the owner is told, so getImageBytes returns them
                    // inside onAdLoaded.
                    MoPubNativeAd.this.imageBytes = bytes;
                    MoPubNativeAd.this.owner.onAdLoaded(MoPubNativeAd.this);
                }

                @Override
                public void onError(String reason) {
                    MoPubNativeAd.this.imageBytes = null;
                    MoPubNativeAd.this.owner.onAdFailed(MoPubNativeAd.this, reason);
                }
            });
        } catch (Exception e) {
            this.owner.onAdFailed(this, "2004");
            Logger.logError("MoPub error:", e);
        }
    }

    public void onNativeFail(NativeErrorCode errorCode) {
        // The owner gets a fixed code, and MoPub's own error code is only logged.
        String errMsg = "MoPub errorCode : " + errorCode.toString();
        this.owner.onAdFailed(this, "2001");
        Logger.logDebug(errMsg);
    }

    // Hands out view ids, wrapping back to 1 once the 24-bit range is used up.
    private static int nextUniqueId() {
        while (true) {
            int id = nextId.get();
            int nextValue = id + 1;
            // For example, when id is 16777215 the counter is set back to 1, and 16777215 is still
            // returned.
            if (nextValue > 16777215) {
                nextValue = 1;
            }

            // If another thread moved the counter between get and compareAndSet, the loop retries,
            // so concurrent callers never get the same id from one wrap cycle.
            if (nextId.compareAndSet(id, nextValue)) {
                return id;
            }
        }
    }
}
