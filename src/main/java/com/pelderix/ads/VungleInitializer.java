package com.pelderix.ads;

import android.content.Context;

import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VungleInitializer {
    static public boolean initialized = false;

    static public void initVungle(final Context context, ConfigStore store) {
        try {
        Logger.logDebug("init Vungle");

        final String appId = store.getValues().get("4");
        List<String> plts = new ArrayList<>();

        Collection<AdConfig> darts = store.getPages().values();
        for (AdConfig darts2 : darts) {
            AdSlot mp = darts2.getMplacements().get("4");
            if (mp != null && mp.getIndex() != 0) {
                String vv = mp.getValue();
                plts.add(vv);
            }
        }

        String[] array = plts.toArray(new String[plts.size()]);


        VunglePub.getInstance().init(context.getApplicationContext(), appId, array, new VungleInitListener() {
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
            initialized = false;
            Logger.logError("Vungle seup error", e);
        }
    }
}
