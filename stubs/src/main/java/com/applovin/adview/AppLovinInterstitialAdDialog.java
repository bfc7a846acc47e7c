// Stand-in for the AppLovin SDK: only what the project calls.
// showAndRender runs playback began -> clicked (zone id contains "click") -> playback ended (fully
// watched) on the main looper.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdClickListener clickListener;
    private AppLovinAdVideoPlaybackListener playbackListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        this.playbackListener = listener;
    }

    /**
     * Nothing is drawn and there is no display listener, so adDisplayed and adHidden never come;
     * AppLovin's dialog shows the ad and reports both.
     */
    public void showAndRender(final AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (playbackListener != null) {
                playbackListener.videoPlaybackBegan(ad);
            }
            if (clickListener != null && ad.getZoneId().contains("click")) {
                clickListener.adClicked(ad);
            }
            if (playbackListener != null) {
                playbackListener.videoPlaybackEnded(ad, 100, true);
            }
        });
    }
}
