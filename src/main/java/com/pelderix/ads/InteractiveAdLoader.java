/*
 * Interactive-format loader built on AdLoader2's waterfall: the constructor stores the listener,
 * then runs init with format 3, which builds the providers through AdItemFactory. load starts the
 * waterfall, the ready hook calls onADReady, and failures reach onADFail. show displays and tracks
 * the loaded provider only when it reports ready. destroy tears down current and then every item.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interactivead.IInteractiveEvent;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;

import java.util.Iterator;
import java.util.List;

/**
 * Every hook below casts its AdBase to AdProvider, so items supplied to this loader must be
 * AdProvider instances.
 */
public class InteractiveAdLoader extends AdLoader2 implements IInteractiveEvent {
    private InteractiveAdListener listener;

    @Override
    protected void dispatchAd(AdBase ad) {
        this.loadItem(((AdProvider)ad));
    }

    @Override
    protected void dispatchClick(AdBase ad) {
        this.onClick(((AdProvider)ad));
    }

    @Override
    protected void dispatchReady(AdBase ad) {
        this.onReady(((AdProvider)ad));
    }

    public InteractiveAdLoader(Context context, AdConfig config, InteractiveAdListener listener) {
        super();
        this.listener = listener;
        this.init(context, config, 3);
    }

    @Override
    protected List<AdProvider> fetchItems(Context context, AdConfig config) {
        return AdItemFactory.getInstance().createInteractiveItems(context, config, this);
    }

    @Override
    public void load(Context context) {
        // The context argument is unused here.
        this.startLoad();
    }

    @Override
    public void show(Context context) {
        // Nothing is shown, tracked or reported unless a loaded provider is ready.
        if(this.isReady()) {
            ((AdProvider)this.loaded).show(context);
            ((AdProvider)this.loaded).trackEvent(context, "show", 5, this.stats.getPlacementId(), 3);
        }
    }

    @Override
    public boolean isReady() {
        // False both when nothing has loaded yet and when the loaded provider reports not ready.
        return this.loaded != null && ((AdProvider)this.loaded).isReady();
    }

    @Override
    public void destroy() {
        // current is normally also in items, so it can be destroyed twice; AdProvider.destroy must
        // tolerate a second call.
        if(this.current != null) {
            ((AdProvider)this.current).destroy();
        }

        // items is null only when fetchItems returned null.
        if(this.items != null) {
            Iterator iterator = this.items.iterator();
            while(iterator.hasNext()) {
                Object item = iterator.next();
                ((AdProvider)item).destroy();
            }
        }
    }

    protected void loadItem(AdProvider ad) {
        // A null provider is skipped; loading uses the loader's stored context.
        if(ad != null) {
            ad.load(this.context);
        }
    }

    @Override
    protected void reportEvent(String message) {
        // With no listener, failure messages are dropped.
        if(this.listener != null) {
            this.listener.onADFail(message);
        }
    }

    protected void onReady(AdProvider ad) {
        if(this.listener != null) {
            this.listener.onADReady();
        }
    }

    protected void onClick(AdProvider ad) {
        // Nothing to do when an ad is clicked.
    }

    public InteractiveAdListener getListener() {
        return this.listener;
    }
}
