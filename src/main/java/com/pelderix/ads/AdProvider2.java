/*
 * Base of a rewarded video unit that records its own load outcome: setLoadStartTime resets both
 * flags, onLoadSuccess or onLoadFailed sets one, and isLoaded or isFailed reads them. A unit with
 * neither flag set is still loading.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

/**
 * A rewarded video unit. VideoAdManager loads every unit of a placement together and reads each
 * unit's result through isLoaded and isFailed.
 */
public abstract class AdProvider2 extends AdBase {
    private String requestId;
    /**
     * Both flags can be true if a success and a failure both arrive after one start.
     */
    private boolean loadSuccess;
    private boolean loadFailed;

    public abstract void load(Activity activity);

    public abstract void show(Activity activity);

    public abstract void destroy(Context context);

    public abstract boolean isReady(String placementId);

    // Called when a load starts, so the result of an earlier load no longer counts.
    public void setLoadStartTime(long loadStartTime) {
        // The start time itself is not stored; only the reset of the two flags takes effect.
        this.loadSuccess = false;
        this.loadFailed = false;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public boolean isLoaded() {
        return this.loadSuccess;
    }

    public boolean isFailed() {
        return this.loadFailed;
    }

    public void onLoadSuccess() {
        this.loadSuccess = true;
    }

    public void onLoadFailed() {
        this.loadFailed = true;
    }
}
