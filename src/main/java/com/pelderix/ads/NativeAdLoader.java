/*
 * Drives native ad items for a NativeAdListener: load records a placement request and then starts
 * loading. The dispatch overrides cast each AdBase to NativeAdItem and forward it to loadItem,
 * notifyReady or notifyClick. Failures reach the listener as onADFail codes, getNativeViewEvent
 * builds a view from the loaded item, and destroy releases the current item and each listed item.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;

import java.util.Iterator;
import java.util.List;

public class NativeAdLoader extends AdLoader2 implements INativeEvent {

	/**
	 * May be null; every callback below checks it first, so events are then dropped.
	 */
	private NativeAdListener listener;
	
	public NativeAdLoader(Context context, AdConfig config, NativeAdListener listener) {
		this.listener = listener;
		this.init(context, config, 1);
	}

	@Override
	protected List<NativeAdItem> fetchItems(Context context, AdConfig config) {
		return AdItemFactory.getInstance().createNativeItems(context, config, this);
	}

	@Override
	public void load() {
		PlacementSelector.requestPlacement(this.context, this.stats, "0", "3");
		this.startLoad();
	}

	@Override
	protected void reportEvent(String code) {
		if(this.listener != null) {
			this.listener.onADFail(code);
		}
	}

	@Override
	public INativeViewEvent getNativeViewEvent(Context context) {
		INativeViewEvent event = null;
		// A null context fails with 2008 and a missing loaded item with 2007; in both cases null
		// is returned.
		if(context == null) {
			if(this.listener != null) {
				this.listener.onADFail("2008");
			}
		} else if(this.loaded != null) {
			((NativeAdItem)this.loaded).trackEvent(context, "getNativeAdview", 5, this.stats.getPlacementId(), 1);
			event = ((NativeAdItem)this.loaded).createViewEvent(context);
		} else if(this.listener != null) {
			this.listener.onADFail("2007");
		}
		return event;
	}

	@Override
	public void destroy() {
		if(this.current != null) {
			((NativeAdItem)this.current).release();
		}

		// Null entries in items are skipped.
		if(this.items != null) {
			Iterator<NativeAdItem> iterator = this.items.iterator();
			while(iterator.hasNext()) {
				NativeAdItem item = iterator.next();
				if(item != null) {
					item.release();
				}
			}
		}
	}

	protected void loadItem(NativeAdItem item) {
		if(item != null) {
			// Only report items other than the one currently in use
			if(item != this.current) {
				PlacementSelector.requestPlacement(this.context, this.stats, item.getName(), "1");
			}
			item.load();
		}
	}

	protected void notifyReady(NativeAdItem item) {
		// Recorded before the listener check, so it happens even when there is no listener.
		PlacementSelector.requestPlacement(this.context, this.stats, "0", "4");
		if(this.listener != null) {
			// An item without AdInfo is reported as failure 2013 instead of ready.
			if(item.getAdInfo() == null) {
				this.listener.onADFail("2013");
			} else {
				this.listener.onADReady(item.getAdInfo());
			}
		}
	}

	@Override
	protected void dispatchAd(AdBase ad) {
		// Casts without checking, so an AdBase that is not a NativeAdItem throws
		// ClassCastException.
		this.loadItem((NativeAdItem)ad);
	}

	@Override
	protected void dispatchReady(AdBase ad) {
		this.notifyReady((NativeAdItem)ad);
	}

	@Override
	public void dispatchClick(AdBase ad) {
		this.notifyClick((NativeAdItem)ad);
	}

	public void notifyClick(NativeAdItem item) {
		if(this.listener != null) {
			// As in notifyReady, a missing AdInfo becomes failure 2013.
			if(item.getAdInfo() != null) {
				this.listener.onADClick(item.getAdInfo());
			} else {
				this.listener.onADFail("2013");
			}
		}
	}

}
