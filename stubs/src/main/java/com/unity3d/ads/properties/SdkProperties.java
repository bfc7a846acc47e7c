// Stand-in for the Unity Ads SDK: only what the project calls.
// The path of the web app file; "" until UnityAds.initialize sets it.
package com.unity3d.ads.properties;

public class SdkProperties {
    private static volatile String localWebViewFile = "";

    public static String getLocalWebViewFile() {
        return localWebViewFile;
    }

    public static void setLocalWebViewFile(String path) {
        localWebViewFile = path;
    }
}
