package com.pelderix.ads;

import android.content.Context;

/**
 * Reads the advertising id through the AdMob SDK's AdvertisingIdClient. The AdMob SDK is optional
 * (see AdValidator), so it is looked up by name; without it, or when it fails, there is no id.
 */
public class AdIdFetcher {

    /**
     * Returns null when no id can be read.
     */
    public static AdIdInfo getAdIdInfo(Context context) {
        try {
            Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            return new AdIdInfo((String) info.getClass().getMethod("getId").invoke(info));
        } catch (Throwable e) {
            Logger.logError("getAdIdInfo error", e);
            return null;
        }
    }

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
