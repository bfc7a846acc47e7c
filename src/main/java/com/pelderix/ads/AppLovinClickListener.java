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
            // handleReady goes to the listener before the click is forwarded to AdManager.
            outer.listener.handleReady(outer);
        }
        AdManager.getInstance().handleEvent(context, outer.getAdTypeId(), outer.zoneId, ClickHandler.forConfig(outer.config, 3), appLovinAd);
    }
}
