package com.pelderix.ads;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

/**
 * Click callback for one adapter; context is the one that was passed to start().
 */
class AppLovinClickListener implements AppLovinAdClickListener {
    final AppLovinInterstitialAdapter outer;
    final Context context;

    AppLovinClickListener(AppLovinInterstitialAdapter adapter, Context context) {
        this.outer = adapter;
        this.context = context;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        Logger.logDebug("AppLovin-interstitialad-onClicked");
        if (null != outer.listener) {
            // onAdClicked goes to the listener before the click is forwarded to AdManager.
            outer.listener.onAdClicked(outer);
        }
        AdManager.getInstance().handleEvent(context, outer.getName(), outer.zoneId, ClickHandler.buildClickUrl(outer.config, 3), appLovinAd);
    }
}
