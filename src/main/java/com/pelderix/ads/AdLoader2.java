/*
 * Drives a load across a placement's items in order: startLoad begins with the first, each failure
 * moves to the next, and the first success becomes loaded and is announced through dispatchReady.
 * Subclasses supply the items and map the four hooks onto their own listener and item type.
 * current tracks the item being loaded and loaded the one that succeeded, while each item's
 * loadCancelled flag lets late callbacks from abandoned items be ignored.
 */
package com.pelderix.ads;

import android.content.Context;

import java.util.List;

/**
 * Waterfall over the items of one placement: the items are tried one at a time in slot order,
 * and the first that loads is announced through the ready hook.
 */
public abstract class AdLoader2 {
    protected Context context;
    protected PlacementInfo stats;
    /**
     * Raw list of AdBase items in try order; a null or empty list makes startLoad fail at once
     * with "2009".
     */
    protected List items;
    protected AdBase loaded;
    protected AdBase current;

    /**
     * Subclasses set their listener before calling this, since the items are built here.
     * adType is the format's number: 1 native, 3 interactive, 4 interstitial.
     */
    protected void init(Context context, AdConfig config, int adType) {
        this.context = context;
        this.stats = new PlacementInfo();
        this.stats.setPlacementId(config.getIdStr());
        this.items = fetchItems(context, config);
    }

    protected abstract List fetchItems(Context context, AdConfig config);

    protected abstract void reportEvent(String code);

    // Starts loading the given item.
    protected abstract void dispatchAd(AdBase ad);

    protected abstract void dispatchReady(AdBase ad);

    protected abstract void dispatchClick(AdBase ad);

    /**
     * Starts the waterfall from the first item; with no items the listener gets "2009".
     */
    protected void startLoad() {
        // Clearing loaded first means a failure from a previously loaded item is no longer routed
        // straight to the listener.
        this.loaded = null;
        if (this.items == null || this.items.isEmpty()) {
            reportEvent("2009");
            return;
        }
        startItem((AdBase) this.items.get(0));
    }

    // current still holds the previous item while the hook runs, so the hook can tell a switch.
    // A failure reported during the hook has already started the next item, which stays current.
    private void startItem(AdBase ad) {
        // Cancelling the previous item first makes onAdFailed drop its late callbacks.
        if (this.current != null) {
            this.current.loadCancelled.set(true);
        }
        ad.loadCancelled.set(false);
        dispatchAd(ad);
        // If dispatchAd failed synchronously, onAdFailed has already flagged this item and started
        // the next, so current must not point back at it.
        if (!ad.loadCancelled.get()) {
            this.current = ad;
        }
    }

    public void onAdLoaded(AdBase ad) {
        // The cancel flag is not checked here, so a success from any item becomes loaded and is
        // announced.
        this.loaded = ad;
        dispatchReady(ad);
    }

    /**
     * A failure of the loaded item (when it is shown) goes to the listener, and a late one from
     * an item the waterfall has left is dropped. Otherwise the next item starts, or, after the
     * last one, its code goes to the listener.
     */
    public void onAdFailed(AdBase ad, String code) {
        if (ad == this.loaded) {
            reportEvent(code);
            return;
        }
        if (ad.loadCancelled.get()) {
            return;
        }
        // With items [a, b, c], a failure of a starts b and a failure of b starts c; a failure of
        // c sends its code to the listener.
        int next = this.items.indexOf(ad) + 1;
        if (next < this.items.size()) {
            ad.loadCancelled.set(true);
            startItem((AdBase) this.items.get(next));
        } else {
            reportEvent(code);
        }
    }

    public void onAdClicked(AdBase ad) {
        dispatchClick(ad);
    }
}
