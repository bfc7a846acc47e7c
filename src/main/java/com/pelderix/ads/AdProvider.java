/*
 * Declares what an interactive ad item must do; the owning loader is held for the provider's
 * callbacks.
 */
package com.pelderix.ads;

import android.content.Context;

/**
 * An interactive ad item, loaded, shown and destroyed by its InteractiveAdLoader.
 */
public abstract class AdProvider extends AdBase {
    protected InteractiveAdLoader owner;

    public AdProvider(InteractiveAdLoader owner) {
        this.owner = owner;
    }

    public abstract void load(Context context);

    public abstract void show(Context context);

    public abstract boolean isReady();

    public abstract void destroy();
}
