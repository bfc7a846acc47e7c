// Stand-in for the MoPub SDK: only what the project calls.
// A network native ad has no texts or icon here. Its main image URL is the one whoever runs the
// stand-in configures in the system property "mopub.mainImageUrl" (null when unset).
package com.mopub.nativeads;

public class StaticNativeAd {
    public String getTitle() {
        return null;
    }

    public String getText() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return System.getProperty("mopub.mainImageUrl");
    }
}
