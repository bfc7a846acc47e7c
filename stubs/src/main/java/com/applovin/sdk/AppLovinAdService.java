// Stand-in for the AppLovin SDK: only what the project calls.
// A load fills unless the zone id is null, empty or contains "nofill" (then failedToReceiveAd(204),
// no fill). Callbacks run on the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    AppLovinAdService() {
    }

    /**
     * No network request is made, where AppLovin fetches the ad from its servers.
     */
    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        final boolean fill = zoneId != null && !zoneId.isEmpty() && !zoneId.contains("nofill");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                listener.adReceived(new AppLovinAd(zoneId));
            } else {
                listener.failedToReceiveAd(204);
            }
        });
    }
}
