/*
 * Sets its whole look in the constructor: white 10 sp text on half-transparent black with 4 px
 * side padding. InterstitialActivity pins it to the top right.
 */
package com.aiming.mdt.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The small "AD" badge shown on the SDK's own ads.
 */
public class AdtAdMarketView extends TextView {
    public AdtAdMarketView(Context context) {
        super(context);
        setText("AD");
        setTextSize(10);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x80000000);
        setPadding(4, 0, 4, 0);
    }
}
