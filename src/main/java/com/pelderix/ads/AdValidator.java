/*
 * Maps a network label to one class from that network's SDK and tries to load it by name; finding
 * the class means the SDK is bundled.
 */
package com.pelderix.ads;

/**
 * Tells whether the SDK of a network label (see AdItemFactory) is on the class path. The own
 * network and unknown labels give false.
 */
public class AdValidator {

    public static boolean isAvailable(String label) {
        String className;
        switch (label) {
            case "1":
                className = "com.google.android.gms.ads.AdRequest";
                break;
            case "2":
                className = "com.facebook.ads.NativeAd";
                break;
            case "3":
                className = "com.unity3d.ads.UnityAds";
                break;
            case "4":
                className = "com.vungle.publisher.VunglePub";
                break;
            case "6":
                className = "com.adcolony.sdk.AdColony";
                break;
            case "7":
                className = "com.applovin.sdk.AppLovinSdk";
                break;
            case "8":
                className = "com.mopub.mobileads.MoPubView";
                break;
            default:
                // Label "0" and any label without a case, such as "5", have no class to check.
                return false;
        }
        try {
            // Class.forName also runs the class's static initializer; Throwable is caught so
            // linkage errors count as absent too.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            Logger.logDebug(className + " not found");
            return false;
        }
    }
}
