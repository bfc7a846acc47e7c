/*
 * Declares an abstract ad wrapper that keeps the given interstitial loader and leaves showing,
 * loading, availability checks and cleanup to subclasses.
 */
package com.pelderix.ads;

import android.content.Context;

public abstract class AdModule extends AdBase {
    public AdModule(InterstitialAdLoader source) {
        this.source = source;
    }

    public abstract void show(Context context);
    
    public abstract void destroy();

    public abstract void load(Context context);
    public abstract boolean isAvailable();
    
    protected InterstitialAdLoader source;
}
