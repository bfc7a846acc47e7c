/*
 * Returns no preloaded AppLovin ad for any zone.
 */
package com.pelderix.ads;

import com.applovin.sdk.AppLovinAd;

/**
 * Hands out AppLovin ads preloaded for a zone. Nothing in the SDK preloads AppLovin ads, so every
 * zone gives null and the adapter loads through the ad service.
 */
public class AppLovinInitializer {

    /**
     * The zone id is ignored.
     */
    public static AppLovinAd dequeue(String zoneId) {
        return null;
    }
}
