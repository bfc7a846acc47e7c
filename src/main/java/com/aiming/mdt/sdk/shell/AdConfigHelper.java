/*
 * Parses the settings once for the ConfigStore and once for the hosts object. It swaps both static
 * fields in only after both parses succeed, so bad JSON leaves the earlier pair in place. The
 * fields are volatile and always replaced whole, never changed in place, so other threads see
 * either a finished map and store or the earlier ones. getPageById looks up by page id first, then
 * falls back to scanning every page's slots.
 */
package com.aiming.mdt.sdk.shell;

import android.content.Context;
import android.text.TextUtils;

import com.pelderix.ads.AdConfig;
import com.pelderix.ads.AdSlot;
import com.pelderix.ads.ConfigStore;
import com.pelderix.ads.HostType;
import com.pelderix.ads.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the settings AdtAds.init parsed: the ConfigStore and the hosts.
 */
public class AdConfigHelper {
    private static volatile ConfigStore configStore;
    /**
     * Starts empty, so getHost returns null before any init.
     */
    private static volatile Map<String, String> hosts = new HashMap<>();

    /**
     * Returns null, and keeps the earlier settings, when the JSON does not parse.
     */
    public static ConfigStore init(String json) {
        try {
            ConfigStore store = new ConfigStore(json);
            Map<String, String> hostMap = new HashMap<>();
            JSONObject hostJson = new JSONObject(json).optJSONObject("hosts");
            if (hostJson != null) {
                Iterator<String> it = hostJson.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Keys are kept as written, for example sdk and tk from ExampleActivity's
                    // settings.
                    hostMap.put(key, hostJson.getString(key));
                }
            }
            hosts = hostMap;
            configStore = store;
            return store;
        } catch (Exception e) {
            Logger.logError("settings parse error", e);
            return null;
        }
    }

    /**
     * Null until init has parsed the settings.
     */
    public static ConfigStore getShellConfig(Context context) {
        return configStore;
    }

    public static String getHost(Context context, HostType type) {
        // The key is the enum constant's name(), matched case-sensitively; a constant with no such
        // key gives null.
        return hosts.get(type.name());
    }

    /**
     * The page with this id, or else the page holding a slot whose value is this id: AdColony and
     * AppLovin units report their zone id in the placement's place.
     */
    public static AdConfig getPageById(String id) {
        // Read once, so the whole lookup uses one store even if init swaps it in the meantime.
        ConfigStore store = configStore;
        if (store == null) {
            return null;
        }
        AdConfig page = store.findPage(id);
        if (page != null) {
            return page;
        }
        // Pages and slots are visited in their maps' iteration order. The first slot whose value
        // equals id decides, and null comes back when none does.
        for (AdConfig adConfig : store.getPages().values()) {
            for (AdSlot adSlot : adConfig.getMplacements().values()) {
                if (TextUtils.equals(adSlot.getValue(), id)) {
                    return adConfig;
                }
            }
        }
        return null;
    }
}
