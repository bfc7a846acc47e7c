/*
 * Receives AdColony callbacks for one load call, bound to the ad object and the activity that
 * started it. A fill stores the ad on the outer object and reports onUnitLoaded; no fill reports
 * onUnitFail with code "2001". Opening reports an impression with the product id read from
 * AdColony's data file and may show the danmaku overlay. Closing reports the finish with the
 * reward flag, hides the overlay on the UI thread and resets the flag.
 */
package com.pelderix.ads;

import android.app.Activity;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;

import org.json.JSONObject;

class InterstitialListener extends AdColonyInterstitialListener {

    final AdColonyInterstitialAd outer;
    final Activity activity;

    InterstitialListener(AdColonyInterstitialAd outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        Logger.logDebug("AdColony-onRequestFilled");
        // The ad is stored before the manager is told, so isReady is already true inside
        // onUnitLoaded.
        this.outer.interstitial = adColonyInterstitial;
        if (this.outer.listener != null) {
            this.outer.listener.onUnitLoaded(this.activity, this.outer, adColonyInterstitial.getZoneID());
        }
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        Logger.logDebug("AdColony-onRequestNotFilled");
        if (this.outer.listener != null) {
            this.outer.listener.onUnitFail(this.activity, this.outer, "2001", zone.getZoneID());
        }
    }

    @Override
    public void onOpened(AdColonyInterstitial ad) {
        Logger.logDebug("AdColony-onOpened");
        String productId = AdColonyInterstitialAd.readProductId(this.activity);
        // productId may be an empty string when the data file is missing or unparseable; the
        // report is still sent.
        ATReporter.reportAt(this.activity, new JSONObject(), "/at/impr", productId, Integer.toString(5), this.outer.config.getIdStr());
        if (this.outer.danmakuEnabled) {
            Danmaku.show(this.activity, this.outer.config.getIdStr(), "6", productId);
        }
    }

    @Override
    public void onClosed(AdColonyInterstitial ad) {
        Logger.logDebug("AdColony-onClosed");
        if (this.outer.listener != null) {
            this.outer.listener.notifyAdFinish(this.activity, ad.getZoneID(), this.outer.rewarded);
        }
        AdtAds.runOnUiThread(new DanmakuHideTask(this));
        this.outer.rewarded = false;
    }

    @Override
    public void onClicked(AdColonyInterstitial ad) {
        Logger.logDebug("AdColony-onClicked");
        if (this.outer.listener != null) {
            this.outer.listener.reportClick(this.activity, this.outer, ad.getZoneID());
        }
    }

}
