/*
 * Carries the banner, context and ad size from loadImage until ResourceLoader finishes, so the
 * fetch result reaches the right banner.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;

class ImageLoadCallback implements ResourceLoader.Callback {
    final BannerAdView banner;
    final Context context;
    final int imgWidth;
    final int imgHeight;
    
    ImageLoadCallback(final BannerAdView banner, final Context context, final int imgWidth, final int imgHeight) {
        super();
        this.banner = banner;
        this.context = context;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
    }
    
    @Override
    public void onError(final String errorMsg) {
        if (this.banner.listener != null) {
            this.banner.listener.onADFail("2010");
        }
    }
    
    @Override
    public void onLoaded(final byte[] array) {
        // showImage changes views, so decoding and display are posted to the UI thread through
        // AdtAds.
        AdtAds.runOnUiThread(new ShowImageTask(this, array));
    }
}
