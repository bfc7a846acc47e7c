// Stand-in for the AdColony SDK: only what the project calls.
// show() runs opened -> reward -> clicked (zone id contains "click") -> closed on the main looper;
// a shown or destroyed ad counts as expired.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final String zoneId;
    private AdColonyInterstitialListener listener;
    private volatile boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Nothing is played: every callback comes in one posted run, while AdColony shows the ad full
     * screen and calls onClosed only when the user leaves it.
     */
    public void show() {
        if (expired) {
            return;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.onOpened(this);
            AdColonyRewardListener rewardListener = AdColony.getRewardListener();
            if (rewardListener != null) {
                rewardListener.onReward(new AdColonyReward(true));
            }
            if (zoneId.contains("click")) {
                listener.onClicked(this);
            }
            listener.onClosed(this);
        });
    }

    public void destroy() {
        expired = true;
        listener = null;
    }
}
