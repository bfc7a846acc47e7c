/*
 * Abstract base for one native ad source that a NativeAdLoader drives; subclasses implement load,
 * release and view-event creation.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;

public abstract class NativeAdItem extends AdBase {
    /**
     * Starts null; the loader reports failure 2013 instead of ready or click while it stays null.
     */
    protected AdInfo adInfo;
    protected NativeAdLoader owner;
    protected INativeViewEvent viewEvent;

    public NativeAdItem(NativeAdLoader owner) {
        this.owner = owner;
    }

    public abstract INativeViewEvent createViewEvent(Context context);

    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    public abstract void release();

    public abstract void load();
}
