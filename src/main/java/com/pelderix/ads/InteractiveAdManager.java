/*
 * Keeps one InteractiveAdListener per placement id in a static map, reached through a single
 * shared instance.
 */
package com.pelderix.ads;

import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;

import java.util.HashMap;
import java.util.Map;

public class InteractiveAdManager {
    private static final InteractiveAdManager instance = new InteractiveAdManager();
    private static Map<String, InteractiveAdListener> listeners = new HashMap<>();

    public static InteractiveAdManager getInstance() {
        return instance;
    }

    public void registerListener(String placementId, InteractiveAdListener listener) {
        // Registering an id again replaces its earlier listener.
        listeners.put(placementId, listener);
    }

    public InteractiveAdListener getListener(String placementId) {
        // Returns null for an id that was never registered or was removed.
        return listeners.get(placementId);
    }

    public void removeListener(String placementId) {
        listeners.remove(placementId);
    }
}
