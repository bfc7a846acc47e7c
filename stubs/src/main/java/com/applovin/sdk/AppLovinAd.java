// Stand-in for the AppLovin SDK: only what the project calls.
package com.applovin.sdk;

public class AppLovinAd {
    private final String zoneId;

    AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * Always true here; AppLovin reports whether the loaded ad is a video.
     */
    public boolean isVideoAd() {
        return true;
    }
}
