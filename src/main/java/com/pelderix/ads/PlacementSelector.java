/*
 * Finds an AdConfig by key in the shell config and picks AdSlots from it by weight. Both weighted
 * methods build a map in which the null key holds adConfig.getWeights() and each slot with a
 * nonzero getIndex holds that index. They then pass the map to DeviceParams to get either a list
 * or a single slot. Errors are logged and give a null result. requestPlacement only logs and hands
 * off to the PlacementLoader singleton.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.util.CheckApkExist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacementSelector {
    public static AdConfig getPlacement(Context context, String key) {
        ConfigStore configStore = AdConfigHelper.getShellConfig(context);
        // With no shell config there is nothing to search, so the result is null.
        if (configStore == null) {
            return null;
        }
        return configStore.findPage(key);
    }

    public static void requestPlacement(Context context, PlacementInfo placementInfo, String mapp, String reportType) {
        Logger.logDebug("callLR key : " + mapp + reportType);
        PlacementLoader.getInstance().requestLoad(context, placementInfo, mapp, reportType);
    }

    //根据权重取AdSlot
    public static List<AdSlot> getWeightedPlacements(Context context, AdConfig adConfig) {
        List<AdSlot> list = null;
        try {
            // A null adConfig throws here and lands in the catch, so the method returns a null
            // list.
            Logger.logDebug(String.format("run placement weight :%s", adConfig.toString()));
            Map<AdSlot, Integer> weights = new HashMap<>();
            // The null key enters the draw with the config's own weight, next to the real slots.
            weights.put(null, adConfig.getWeights());
            Map<String, AdSlot> mps = adConfig.getMplacements();
            for (AdSlot adSlot : mps.values()) {
                // A slot labelled "2" is left out of the draw when CheckApkExist reports false, so
                // it can never be picked.
                if (adSlot.getLabel().equals("2") && !CheckApkExist.checkFacebookExist(context)) {
                    Logger.logDebug("facebook not found");
                    continue;
                }
                // A slot's index serves as its weight, so a slot with index 0 is left out.
                if (adSlot.getIndex() != 0) {
                    weights.put(adSlot, adSlot.getIndex());
                }
            }
            list = DeviceParams.pickDistinctKeys(weights);
        } catch (Exception e) {
            Logger.logError("getMpsByWeight error", e);
        }
        return list;
    }

    //根据权重取AdSlot
    public static AdSlot getPlacementByWeight(Context context, AdConfig adConfig) {
        AdSlot adSlot = null;
        try {
            Logger.logDebug(String.format("run placement weight :%s", adConfig.toString()));
            Map<AdSlot, Integer> weights = new HashMap<>();
            weights.put(null, adConfig.getWeights());
            Map<String, AdSlot> mps = adConfig.getMplacements();
            for (AdSlot as : mps.values()) {
                if (as.getIndex() != 0) {
                    weights.put(as, as.getIndex());
                }
            }
            // Unlike getWeightedPlacements, the draw here uses every nonzero slot, and the label
            // check runs only afterwards.
            adSlot = DeviceParams.pickWeightedKey(weights);
            if (adSlot == null) {
                return null;
            } else {
                // A drawn slot labelled "2" that fails the check gives null, with no second draw.
                if (adSlot.getLabel().equals("2") && !CheckApkExist.checkFacebookExist(context)) {
                    Logger.logDebug("facebook not found");
                    return null;
                }
            }
        } catch (Exception e) {
            Logger.logError("getMPByWeight error", e);
            adSlot = null;
        }
        return adSlot;
    }
}
