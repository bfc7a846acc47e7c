/*
 * Wraps a MoPub interstitial as an AdModule and forwards its load, failure, click and dismiss
 * callbacks to the InterstitialAdLoader it is given. load clears the inherited loadCancelled flag
 * and starts the MoPub request on the UI thread. A later successful load reaches the loader only
 * if that flag is still false. show needs isAvailable, which needs MoPub to report ready, and
 * destroy releases the MoPub object.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MopubInterstitialAd extends AdModule {

    private MoPubInterstitial interstitial;

    public MopubInterstitialAd(final Activity activity, AdConfig config, String unitId, final InterstitialAdLoader source) {
        super(source);
        interstitial = new MoPubInterstitial(activity, unitId);
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // Only report the load if the request has not been cancelled in the meantime
                if (!loadCancelled.get()) {
                    source.onAdLoaded(MopubInterstitialAd.this);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode errorCode) {
                Logger.logDebug("mopub errorCode:" + errorCode.toString());
                // Failures are passed on whatever loadCancelled says, unlike successful loads; the
                // MoPub error code is only logged and the loader gets a fixed code.
                source.onAdFailed(MopubInterstitialAd.this, "2001");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                source.onAdClicked(MopubInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                source.onAdClosed();
            }

            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
            }
        });
    }

    @Override
    public String getName() {
        return "8";
    }

    @Override
    public void load(Context context) {
        // Reset before posting, so a success for this new request is reported even if an earlier
        // request was cancelled.
        loadCancelled.set(false);
        // The MoPub load call is posted to the UI thread, so load may be called from any thread.
        AdtAds.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != interstitial) {
                    Logger.logDebug("MopubInterstitial start load");
                    interstitial.load();
                } else {
                    source.onAdFailed(MopubInterstitialAd.this, "2014");
                }
            }
        });
    }

    @Override
    public void show(Context context) {
        // Showing before MoPub reports ready takes the else branch and sends a failure instead of
        // calling show.
        if (this.isAvailable()) {
            try {
                // Any Throwable from show becomes a failure callback rather than propagating to
                // the caller.
                interstitial.show();
            } catch (Throwable e) {
                source.onAdFailed(this, "2005");
            }
        } else {
            source.onAdFailed(this, "2007");
        }
    }

    @Override
    public boolean isAvailable() {
        return this.interstitial != null && this.interstitial.isReady();
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            interstitial.destroy();
        }
    }

}
