// Stand-in for the Google Mobile Ads (AdMob) SDK: only what the project calls.
// A click on a banner or native ad calls onAdOpened() and then onAdLeftApplication(); a click on a
// shown interstitial calls onAdLeftApplication(). 3 is the no-fill code.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
