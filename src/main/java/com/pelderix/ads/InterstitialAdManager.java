package com.pelderix.ads;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdManager {
    /**
     * Single shared instance, so every caller reads and writes the same key-to-listener map.
     */
    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();
    private Map<String, InterstitialAdListener> listeners = new HashMap<>();

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a listener for the given key.
     */
    public void addListener(String key, InterstitialAdListener listener) {
        // Each key holds one listener; adding again under the same key replaces the earlier one.
        listeners.put(key, listener);
    }

    /**
     * Returns the listener registered for the given key, or null if none exists.
     */
    public InterstitialAdListener getListener(String key) {
        return listeners.get(key);
    }

    /**
     * Removes the listener registered for the given key.
     */
    public void removeListener(String key) {
        listeners.remove(key);
    }
}
