package com.pelderix.ads;

import android.content.Context;

public abstract class AdModule extends AdBase {
    /**
     * Every module is bound to one source, fixed when it is constructed.
     */
    public AdModule(InterstitialAd2 source) {
        this.source = source;
    }

    public abstract void initialize(Context context);
    
    public abstract void prepare();

    public abstract void start(Context context);
    public abstract boolean isAvailable();
    
    protected InterstitialAd2 source;
}
