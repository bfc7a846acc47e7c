// Stand-in for the Unity Ads SDK: only what the project calls.
// initialize fails (INVALID_ARGUMENT) for a null or empty game id. load(placementId) makes the
// placement READY (onUnityAdsReady) unless the id is null, empty or contains "nofill" (state NO_FILL).
// show runs start -> click (id contains "click") -> finish COMPLETED and uses the placement up; a
// placement that is not ready gives SHOW_ERROR. Every added listener hears every placement.
// Callbacks run on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.properties.SdkProperties;
import com.unity3d.ads.webview.WebViewApp;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityAds {
    public enum PlacementState { WAITING, READY, NO_FILL }

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT, SHOW_ERROR }

    private static final List<IUnityAdsExtendedListener> listeners = new CopyOnWriteArrayList<>();
    private static final Set<String> readyPlacements = Collections.synchronizedSet(new HashSet<String>());
    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener listener) {
        addListener(listener);
        if (gameId == null || gameId.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (IUnityAdsExtendedListener l : listeners) {
                    l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "empty game id");
                }
            });
            return;
        }
        WebViewApp.setCurrentApp(new WebViewApp(activity.getApplicationContext()));
        SdkProperties.setLocalWebViewFile(new File(activity.getFilesDir(), "UnityAdsWebApp.html").getPath());
        // This stub sets the flag at once; the SDK reports initialized only after its own
        // asynchronous setup has finished.
        initialized = true;
    }

    public static void addListener(IUnityAdsExtendedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(IUnityAdsExtendedListener listener) {
        listeners.remove(listener);
    }

    public static void load(final String placementId) {
        final boolean fill = placementId != null && !placementId.isEmpty() && !placementId.contains("nofill");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                readyPlacements.add(placementId);
            }
            for (IUnityAdsExtendedListener l : listeners) {
                l.onUnityAdsPlacementStateChanged(placementId, PlacementState.WAITING, fill ? PlacementState.READY : PlacementState.NO_FILL);
                if (fill) {
                    l.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    /**
     * The activity is ignored here: no ad screen opens as it does in the SDK, and the callbacks
     * alone stand in for playback.
     */
    public static void show(Activity activity, final String placementId) {
        final boolean ready = readyPlacements.remove(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsExtendedListener l : listeners) {
                if (!ready) {
                    l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId);
                    continue;
                }
                l.onUnityAdsStart(placementId);
                if (placementId.contains("click")) {
                    l.onUnityAdsClick(placementId);
                }
                // Always COMPLETED here; the SDK also reports SKIPPED or ERROR.
                l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
