/*
 * Wraps the advertising id in an AdIdInfo, or gives null when it cannot be read.
 * AdvertisingIdClient blocks and refuses the main thread, so callers must run this in the
 * background.
 */
package com.pelderix.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id through the AdMob SDK's AdvertisingIdClient; without that SDK, or when
 * it fails, there is no id.
 */
public class AdIdFetcher {

    /**
     * Returns null when no id can be read.
     */
    public static AdIdInfo getAdIdInfo(Context context) {
        try {
            return new AdIdInfo(AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
        } catch (Throwable e) {
            Logger.logError("getAdIdInfo error", e);
            return null;
        }
    }

    /**
     * Holds the id read once; it cannot change afterwards.
     */
    public static class AdIdInfo {
        private final String id;

        AdIdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
