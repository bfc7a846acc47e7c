/*
 * Base of every network ad item: it holds the slot index and the cancel flag that AdLoader2's
 * waterfall uses to ignore callbacks from items it has moved past. Subclasses supply only their
 * network label.
 */
package com.pelderix.ads;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One network's ad item. The index is the item's position in the weighted slot order, and the
 * name is the network label ("0" own, "1" AdMob, "2" Facebook, "3" Unity, "4" Vungle, "6"
 * AdColony, "7" AppLovin, "8" MoPub).
 */
public abstract class AdBase {
    /**
     * Set by the loader when it leaves this item and cleared when a load of the item starts; the
     * item drops load results while it is set.
     */
    protected final AtomicBoolean loadCancelled = new AtomicBoolean(false);
    /**
     * Zero until setIndex runs; here it is read only for the tracking log line.
     */
    private int index;

    public abstract String getName();

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    // The event only goes to the debug log.
    public void trackEvent(Context context, String event, int code, String placementId, int adType) {
        Logger.logDebug(String.format("track event : %s code : %d placement : %s ads name : %s ads index : %d type : %d",
                event, code, placementId, getName(), this.index, adType));
    }
}
