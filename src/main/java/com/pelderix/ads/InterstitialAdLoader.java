/*
 * Runs an interstitial ad load over a list of ad modules and passes their outcomes to the one
 * InterstitialAdListener given at construction. The dispatch overrides cast each AdBase to
 * AdModule and hand it to loadItem, handleReady or handleClick, so every item from fetchItems must
 * be an AdModule. Stages are reported to PlacementSelector as codes: "3" for a load request, "1"
 * for a switch to another module and "4" for ready.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;

import java.util.Iterator;
import java.util.List;

public class InterstitialAdLoader extends AdLoader2 implements IInterstitialEvent
{
    private InterstitialAdListener listener;

    @Override
    protected void dispatchAd(AdBase adBase) {
        loadItem((AdModule) adBase);
    }

    @Override
    protected void dispatchClick(AdBase adBase) {
        handleClick((AdModule) adBase);
    }

    @Override
    protected void dispatchReady(AdBase adBase) {
        handleReady((AdModule) adBase);
    }

    public InterstitialAdLoader(Context context, AdConfig config, InterstitialAdListener listener) {
        this.listener = listener;
        init(context, config, 4);
    }

    @Override
    protected List<AdModule> fetchItems(Context context, AdConfig config) {
        return AdItemFactory.getInstance().createInterstitialItems(context, config, this);
    }

    @Override
    public void load(Context context) {
        // The request is reported before startLoad, so it is recorded even if no module ends up
        // loading.
        PlacementSelector.requestPlacement(context, this.stats, "0", "3");
        startLoad();
    }

    @Override
    public void show(Context context) {
        // Nothing is shown or tracked unless a module has loaded and still reports itself
        // available.
        if (isReady()) {
            ((AdModule) this.loaded).show(context);
            ((AdModule) this.loaded).trackEvent(context, "show", 5, this.stats.getPlacementId(), 4);
        }
    }

    @Override
    public boolean isReady() {
        return this.loaded != null && ((AdModule) this.loaded).isAvailable();
    }

    @Override
    public void destroy() {
        // The current module is destroyed on its own, so it is handled even when items is null.
        if (this.current != null) {
            ((AdModule) this.current).destroy();
        }
        if (this.items != null) {
            // Null entries in items are skipped, so a partly filled list can still be destroyed.
            Iterator<AdModule> it = this.items.iterator();
            while (it.hasNext()) {
                AdModule next = it.next();
                if (next != null) {
                    next.destroy();
                }
            }
        }
    }

    // Reports a switch to a different ad module before starting it.
    protected void loadItem(AdModule module) {
        // A null module is ignored, so it gets neither a placement report nor a load call.
        if (module != null) {
            if (module != this.current) {
                PlacementSelector.requestPlacement(this.context, this.stats, module.getName(), "1");
            }
            module.load(this.context);
        }
    }

    @Override
    protected void reportEvent(String errorMsg) {
        // Every listener callback is guarded this way, so a null listener simply drops events.
        if (this.listener != null) {
            this.listener.onADFail(errorMsg);
        }
    }

    protected void handleReady(AdModule currentAd) {
        // Readiness is reported to PlacementSelector even when no listener is set.
        PlacementSelector.requestPlacement(this.context, this.stats, "0", "4");
        if (this.listener != null) {
            this.listener.onADReady();
        }
    }

    protected void handleClick(AdModule currentAd) {
        if (this.listener != null) {
            this.listener.onADClick();
        }
    }

    public void onAdClosed() {
        if (this.listener != null) {
            this.listener.onADClose();
        }
    }

    public InterstitialAdListener getListener() {
        return this.listener;
    }
}
