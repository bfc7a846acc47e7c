/*
 * Wraps a Google Mobile Ads interstitial so the loader passed to the constructor receives its
 * load, failure, click and close events. The constructor builds the SDK ad on the application
 * context and registers a listener that forwards SDK callbacks to that loader. load posts the ad
 * request to the UI thread, and show displays the ad only when isAvailable finds one loaded.
 * Problems reach the loader as string codes through onAdFailed, not as exceptions.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAd extends AdModule {

    com.google.android.gms.ads.InterstitialAd interstitialAd;

    public AdmobInterstitialAd(Context context, AdConfig config,String adUnitId, InterstitialAdLoader source) {
        super(source);
        this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(context.getApplicationContext());
        this.interstitialAd.setAdUnitId(adUnitId);
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A load result is forwarded only while loadCancelled is false, which load
                // resets before each load.
                if (!loadCancelled.get()) {
                    source.onAdLoaded(AdmobInterstitialAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Logger.logDebug("admob errorStatus:" + errorCode);
                // Every SDK error code is collapsed into the single code "2001"; the SDK's own
                // number survives only in the debug log.
                source.onAdFailed(AdmobInterstitialAd.this,"2001");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the application is the only SDK event reported to the loader as a click.
                source.onAdClicked(AdmobInterstitialAd.this);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                source.onAdClosed();
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void load(Context context) {
        loadCancelled.set(false);
        // The SDK expects loadAd to be called on the main thread, so load may be called from any
        // thread.
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the field is null, this reports code "2014" to the loader instead of
                // throwing a NullPointerException on the UI thread.
                if (interstitialAd==null){
                    source.onAdFailed(AdmobInterstitialAd.this,"2014");
                    return;
                }
                Logger.logDebug("AdmobInterstitial start load");
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public boolean isAvailable() {
        return interstitialAd!=null&&interstitialAd.isLoaded();
    }

    @Override
    public void show(Context context) {
        // An unloaded ad reports "2007", and any Throwable from the SDK's show becomes "2005", so
        // neither case escapes to the caller.
        if (!isAvailable()){
            source.onAdFailed(this,"2007");
            return;
        }
        try {
            interstitialAd.show();
        }catch (Throwable e){
            source.onAdFailed(this,"2005");
        }
    }

    @Override
    public String getName() {
        // Every instance returns the same fixed identifier "1".
        return "1";
    }
}
