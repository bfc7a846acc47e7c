/*
 * Parses the app's settings JSON once, in the constructor, into maps the SDK reads later: page
 * configs keyed by id string and app keys keyed by network label. Missing optional fields fall
 * back to false, 0, 20, 1 or null. A page without an integer "id", or a slot that is not an
 * object, makes the constructor throw JSONException. The getters return the stored maps
 * themselves, so callers can change them.
 */
package com.pelderix.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings an app passes to AdtAds.init: pages by id, network app keys by label, the ready
 * flag and the ready timeout.
 */
public class ConfigStore {
    private Map<String, AdConfig> pages = new LinkedHashMap<>();
    /**
     * App keys by network label, in settings order.
     */
    private Map<String, String> values = new LinkedHashMap<>();
    private boolean ready;
    /**
     * Can be 0 when the settings say so; 20 applies only when "length" is absent or not a number.
     */
    private int length;

    /**
     * Pages keep the order of the settings. Each page's "mplacements" become its slots, keyed by
     * network label.
     */
    public ConfigStore(String json) throws JSONException {
        JSONObject settings = new JSONObject(json);
        this.ready = settings.optBoolean("ready");
        // ready timeout in seconds
        this.length = settings.optInt("length", 20);
        JSONObject keys = settings.optJSONObject("values");
        if (keys != null) {
            Iterator<String> it = keys.keys();
            while (it.hasNext()) {
                String label = it.next();
                this.values.put(label, keys.getString(label));
            }
        }
        JSONArray list = settings.optJSONArray("pages");
        // A missing or non-array "pages" leaves the map empty; the null check sits in the loop
        // condition.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject page = list.getJSONObject(i);
            AdConfig adConfig = new AdConfig();
            adConfig.setId(page.getInt("id"));
            adConfig.setPopSpace(page.optInt("pop_space"));
            adConfig.setWeights(page.optInt("weights"));
            adConfig.setAdmuing(page.optBoolean("admuing"));
            // ad_mark defaults to 1, unlike the other numbers, which default to 0.
            adConfig.setAdMark(page.optInt("ad_mark", 1));
            adConfig.setVideoDuration(page.optInt("video_duration"));
            adConfig.setVideoSkip(page.optInt("video_skip"));
            adConfig.setMaxImpr(page.optInt("max_impr"));
            adConfig.setImprInterval(page.optInt("impr_interval"));
            // The null fallback keeps a missing URL as null rather than an empty string.
            adConfig.setIcUrl(page.optString("ic_url", null));
            Map<String, AdSlot> slots = new LinkedHashMap<>();
            JSONObject mplacements = page.optJSONObject("mplacements");
            if (mplacements != null) {
                Iterator<String> it = mplacements.keys();
                while (it.hasNext()) {
                    String label = it.next();
                    // Throws if a slot is not an object, which fails the whole parse.
                    JSONObject slot = mplacements.getJSONObject(label);
                    AdSlot adSlot = new AdSlot();
                    adSlot.setLabel(label);
                    adSlot.setValue(slot.optString("value", null));
                    adSlot.setIndex(slot.optInt("index"));
                    slots.put(label, adSlot);
                }
            }
            adConfig.setMplacements(slots);
            // A page whose id string repeats replaces the earlier one but keeps the earlier
            // position in the LinkedHashMap.
            this.pages.put(adConfig.getIdStr(), adConfig);
        }
    }

    public AdConfig findPage(String id) {
        return this.pages.get(id);
    }

    public Map<String, AdConfig> getPages() {
        return this.pages;
    }

    public boolean getReady() {
        return this.ready;
    }

    public int getLength() {
        return this.length;
    }

    public Map<String, String> getValues() {
        return this.values;
    }
}
