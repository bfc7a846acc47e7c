package com.pelderix.ads;

import android.content.Context;

/**
 * An interactive ad item: initialize loads it, show shows it and load releases it.
 */
public abstract class AdProvider extends AdBase {
    protected InteractiveAd2 config;

    public AdProvider(InteractiveAd2 config) {
        this.config = config;
    }

    public abstract void initialize(Context context);

    public abstract void show(Context context);

    public abstract boolean isReady();

    public abstract void load();
}
