// Stand-in for the Google Mobile Ads (AdMob) SDK: only what the project calls.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
