// Stand-in for the Google Mobile Ads (AdMob) SDK: only what the project calls.
// No LayoutParams of its own: it takes its parent's.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
