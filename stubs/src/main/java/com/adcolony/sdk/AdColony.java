// Stand-in for the AdColony SDK: only what the project calls.
// A request fills unless the zone id is null, empty or contains "nofill". Callbacks run on the
// main looper.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColony {
    private static volatile AdColonyRewardListener rewardListener;

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    /**
     * The answer is posted at once without any network request, whereas AdColony asks its ad
     * server whether the zone fills.
     */
    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        final boolean fill = zoneId != null && !zoneId.isEmpty() && !zoneId.contains("nofill");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
    }
}
