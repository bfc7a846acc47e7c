package com.pelderix.ads;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

/**
 * Click callback for one adapter; context is the one that was passed to load().
 */
class AppLovinClickListener implements AppLovinAdClickListener {
    final AppLovinInterstitialAdapter adapter;
    final Context context;

    AppLovinClickListener(AppLovinInterstitialAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        Logger.logDebug("AppLovin-interstitialad-onClicked");
        if (null != adapter.listener) {
            // onAdClicked goes to the listener before the click is forwarded to AdManager.
            adapter.listener.onAdClicked(adapter);
        }
        AdManager.getInstance().handleEvent(context, adapter.getName(), adapter.zoneId, ClickHandler.buildClickUrl(adapter.config, 3), appLovinAd);
    }
}
