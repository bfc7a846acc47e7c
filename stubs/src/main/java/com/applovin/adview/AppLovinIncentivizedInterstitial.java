// Stand-in for the AppLovin SDK: only what the project calls.
// preload loads through the SDK's ad service (fill decided by the zone id). show runs displayed ->
// playback began -> clicked (zone id contains "click") -> playback ended (fully watched) -> hidden
// on the main looper; the ad is then used up.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private volatile AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                if (listener != null) {
                    listener.adReceived(received);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) {
                    listener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * Nothing is drawn and the reward listener is never called, while AppLovin plays the ad full
     * screen and reports reward validation through that listener; here the ad is cleared before
     * the posted run, so a second show() before another preload does nothing.
     */
    public void show(Activity activity, AppLovinAdRewardListener rewardListener, final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, final AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(shown);
            }
            if (playbackListener != null) {
                playbackListener.videoPlaybackBegan(shown);
            }
            if (clickListener != null && shown.getZoneId().contains("click")) {
                clickListener.adClicked(shown);
            }
            if (playbackListener != null) {
                playbackListener.videoPlaybackEnded(shown, 100, true);
            }
            if (displayListener != null) {
                displayListener.adHidden(shown);
            }
        });
    }
}
