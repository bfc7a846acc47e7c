/*
 * Adds nothing to RelativeLayout. ExampleActivity makes it the only laid-out child of its
 * NativeAdView.
 */
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The place in a NativeAdView where the ad's image or video goes.
 */
public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
