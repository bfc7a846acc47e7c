// Stand-in for the Google Mobile Ads (AdMob) SDK: only what the project calls.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        private boolean requestMultipleImages;

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        /**
         * The flag stored above never reaches the built options.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }

    private NativeAdOptions() {
    }
}
