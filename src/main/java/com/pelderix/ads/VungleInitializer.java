/*
 * Starts Vungle with the app ID under key "4" in the store values, plus placement ids taken from
 * each page's slot under key "4". initialized follows the outcome: true on onSuccess, false on
 * onFailure or when setup throws.
 */
package com.pelderix.ads;

import android.content.Context;

import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.List;

public class VungleInitializer {
    /**
     * Written from the SDK callbacks, so it stays false until onSuccess runs.
     */
    static public boolean initialized = false;

    static public void initVungle(final Context context, ConfigStore store) {
        try {
        Logger.logDebug("init Vungle");

        final String appId = store.getValues().get("4");
        List<String> placementIds = new ArrayList<>();

        for (AdConfig page : store.getPages().values()) {
            AdSlot slot = page.getMplacements().get("4");
            // Pages with no "4" slot, or with a slot whose index is 0, add no placement id.
            if (slot != null && slot.getIndex() != 0) {
                placementIds.add(slot.getValue());
            }
        }


        VunglePub.getInstance().init(context.getApplicationContext(), appId, placementIds.toArray(new String[placementIds.size()]), new VungleInitListener() {
            @Override
            public void onSuccess() {
                initialized = true;
                Logger.logDebug("vunglePub init success");
            }

            @Override
            public void onFailure(Throwable throwable) {
                initialized = false;
                Logger.logDebug("vunglePub init failure: ");
            }
        });
        } catch (Exception e) {
            // Covers exceptions thrown during setup, such as a null store, in the same way as a
            // failure callback.
            initialized = false;
            Logger.logError("Vungle seup error", e);
        }
    }
}
