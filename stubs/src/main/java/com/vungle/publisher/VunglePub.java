// Stand-in for the Vungle SDK: only what the project calls.
// init fails for a null or empty app id. loadAd makes a placement playable unless its id is null,
// empty or contains "nofill" (availability false). playAd runs start -> end (successful view,
// clicked when the id contains "click") and uses the ad up; an ad that is not playable gives
// onUnableToPlayAd. Callbacks run on the main looper.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();

    private final List<VungleAdEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> playable = Collections.synchronizedSet(new HashSet<String>());

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, final String appId, String[] placementIds, final VungleInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailure(new IllegalArgumentException("empty app id"));
            } else {
                listener.onSuccess();
            }
        });
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void loadAd(final String placementId) {
        final boolean fill = placementId != null && !placementId.isEmpty() && !placementId.contains("nofill");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                playable.add(placementId);
            }
            for (VungleAdEventListener l : listeners) {
                l.onAdAvailabilityUpdate(placementId, fill);
            }
        });
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    public void playAd(final String placementId) {
        final boolean ready = playable.remove(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (VungleAdEventListener l : listeners) {
                if (!ready) {
                    l.onUnableToPlayAd(placementId, "ad not playable");
                    continue;
                }
                l.onAdStart(placementId);
                // wasSuccessfulView is always true here; the SDK passes false when the video was
                // not watched through.
                l.onAdEnd(placementId, true, placementId.contains("click"));
            }
        });
    }
}
