package com.pelderix.ads;

import android.content.Context;

/**
 * An interactive ad item, loaded, shown and destroyed by its InteractiveAd2.
 */
public abstract class AdProvider extends AdBase {
    protected InteractiveAd2 owner;

    public AdProvider(InteractiveAd2 owner) {
        this.owner = owner;
    }

    public abstract void load(Context context);

    public abstract void show(Context context);

    public abstract boolean isReady();

    public abstract void destroy();
}
