/*
 * Turns a weighted list of ad slots into lists of per-network ad objects for native, interstitial,
 * rewarded video and interactive formats. Each create method asks PlacementSelector for the slots
 * of one AdConfig and returns null if that list is null. Otherwise it walks the slots in order: a
 * null slot yields the format's built-in item, and a non-null slot is checked with AdValidator,
 * then its label picks an adapter built with the slot's value. Every item gets its slot position
 * through setIndex, so skipped slots leave gaps in the indices. A single shared instance is
 * created once, when the class is initialised.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.aiming.mdt.sdk.shell.AdConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class AdItemFactory {
  public static int defaultCount = 20;
  /**
   * Assigned in the static block, so getInstance returns this same object on every call.
   */
  private static final AdItemFactory instance;

  static {
    instance = new AdItemFactory();
  }

  public static AdItemFactory getInstance() {
    return instance;
  }

  /**
   * Returns null, not an empty list, when the selector gives null; an empty slot list gives an
   * empty list.
   */
  public List<NativeAdItem> createNativeItems(Context context, AdConfig adConfig, NativeAdLoader adLoader) {
    List<AdSlot> adSlotList = PlacementSelector.getWeightedPlacements(context, adConfig);
    if (adSlotList == null) {
      Logger.logDebug("sorted_mps empty");
      return null;
    } else {
      List<NativeAdItem> nativeAdItemList = new ArrayList<>();
      int size = adSlotList.size();
      for (int i = 0; i < size; i++) {
        AdSlot adSlot = adSlotList.get(i);
        // The null check must come before getLabel, which would otherwise be called on a null
        // slot.
        if (adSlot == null) {
          // An empty slot falls back to the default native ad
          NativeAdItem adItem = new AdtNativeAd(context, adConfig, adLoader);
          adItem.setIndex(i);
          nativeAdItemList.add(adItem);
          continue;
        }
        String label = adSlot.getLabel();
        // Slots whose label fails the check produce nothing here and are not logged, unlike in
        // createVideoItems.
        if (!AdValidator.isAvailable(label)) {
          continue;
        }
        int type = -1;
        // A switch on a String runs as a hashCode switch followed by equals; for a one-character
        // label the hash is its char code, so "1" hashes to 49. The equals call guards against
        // other labels with the same hash, and any unmatched label keeps type -1 and yields no
        // item.
        switch (label.hashCode()) {
          case 49: {
            if (label.equals("1")) {
              type = 0;
            }
            break;
          }
          case 50: {
            if (label.equals("2")) {
              type = 1;
            }
            break;
          }
          case 56: {
            if (label.equals("8")) {
              type = 2;
            }
            break;
          }
        }

        NativeAdItem adItem;
        // The type numbers are only local to this method: here "1" gives Admob, "2" Facebook and
        // "8" MoPub.
        switch (type) {
          case 0:
            adItem = new AdmobNativeAdItem(context, adConfig, adSlot.getValue(), adLoader);
            break;
          case 1:
            adItem = new FacebookNativeAd(context, adConfig, adSlot.getValue(), adLoader);
            break;
          case 2:
            adItem = new MoPubNativeAd(context, adConfig, adSlot.getValue(), adLoader);
            break;
          default:
            adItem = null;
            break;
        }
        // i is the slot position, not the list size, so with slots [label "1", unavailable label,
        // null] the two items get indices 0 and 2.
        if (adItem != null) {
          adItem.setIndex(i);
          nativeAdItemList.add(adItem);
        }
      }
      return nativeAdItemList;
    }
  }

  /**
   * Builds interstitial modules in sorted slot order; indices follow slot positions, as in
   * createNativeItems.
   */
  public List<AdModule> createInterstitialItems(Context context, AdConfig adConfig, InterstitialAdLoader listener) {
    List<AdSlot> adSlotList = PlacementSelector.getWeightedPlacements(context, adConfig);
    if (adSlotList == null) {
      Logger.logDebug("sorted_mps empty");
      return null;
    }
    List<AdModule> moduleList = new ArrayList<>();
    int size = adSlotList.size();
    for (int i = 0; i < size; i++) {
      AdSlot adSlot = adSlotList.get(i);
      if (adSlot == null) {
        AdModule module = new PreloadViewItem(adConfig, listener);
        module.setIndex(i);
        moduleList.add(module);
        continue;
      }
      String label = adSlot.getLabel();
      if (!AdValidator.isAvailable(label)) {
        continue;
      }
      // Mapping here is "1" Admob, "2" Facebook, "3" Unity, "7" AppLovin and "8" MoPub; the type
      // values differ from those in createNativeItems.
      int type = -1;
      switch (label.hashCode()) {
        case 49: {
          if (label.equals("1")) {
            type = 0;
          }
          break;
        }
        case 50: {
          if (label.equals("2")) {
            type = 1;
          }
          break;
        }
        case 51: {
          if (label.equals("3")) {
            type = 4;
          }
          break;
        }
        case 55: {
          if (label.equals("7")) {
            type = 3;
          }
          break;
        }
        case 56: {
          if (label.equals("8")) {
            type = 2;
          }
          break;
        }
      }
      AdModule module = null;
      switch (type) {
        case 0:
          module = new AdmobInterstitialAd(context, adConfig, adSlot.getValue(), listener);
          break;
        case 1:
          module = new FacebookInterstitialAd(context, adConfig, adSlot.getValue(), listener);
          break;
        case 2:
          // This adapter needs an Activity; other contexts get no module
          if (context instanceof Activity) {
            module = new MopubInterstitialAd((Activity) context, adConfig, adSlot.getValue(), listener);
          }
          break;
        case 3:
          // The AppLovin and Unity interstitial adapters are built without a Context.
          module = new AppLovinInterstitialAdapter(adConfig, adSlot.getValue(), listener);
          break;
        case 4:
          module = new UnityInterstitialAd(adConfig, adSlot.getValue(), listener);
          break;
        default:
          break;
      }
      if (module != null) {
        module.setIndex(i);
        moduleList.add(module);
      }
    }
    return moduleList;
  }

  public List<AdProvider2> createVideoItems(Context context, String placementId, VideoAdManager videoAdManager) {
    // The config is looked up by placement id here rather than passed in, and a missing config
    // returns null before the selector runs.
    AdConfig adConfig = AdConfigHelper.getPageById(placementId);
    if (adConfig == null) {
      return null;
    }

    // Any pop space other than 2 returns null, so other configs never reach the slot selection.
    if (adConfig.getPopSpace() != 2) {
      return null;
    }
    List<AdSlot> adSlotList = PlacementSelector.getWeightedPlacements(context, adConfig);
    if (adSlotList == null) {
      Logger.logDebug("sorted_mps empty");
      return null;
    }
    List<AdProvider2> list = new ArrayList<>();
    int size = adSlotList.size();
    for (int i = 0; i < size; i++) {
      AdSlot adSlot = adSlotList.get(i);
      if (adSlot == null) {
        // The isAdmuing flag of the config is passed to this built-in provider and to most
        // adapters below.
        AdProvider2 adProvider = new VideoAdController(adConfig, adConfig.isAdmuing(), videoAdManager);
        adProvider.setIndex(i);
        list.add(adProvider);
        continue;
      }
      String label = adSlot.getLabel();
      if (!AdValidator.isAvailable(label)) {
        Log.d("adt_ads", label + " not exits");
        continue;
      }
      int type = -1;
      // Video labels map "3" to Unity, "4" to Vungle, "6" to AdColony and "7" to AppLovin reward.
      switch (label.hashCode()) {
        case 51: {
          if (label.equals("3")) {
            type = 2;
          }
          break;
        }
        case 52: {
          if (label.equals("4")) {
            type = 3;
          }
          break;
        }
        case 54: {
          if (label.equals("6")) {
            type = 0;
          }
          break;
        }
        case 55: {
          if (label.equals("7")) {
            type = 1;
          }
          break;
        }
      }
      AdProvider2 adProvider = null;
      switch (type) {
        case 0:
          adProvider = new AdColonyInterstitialAd(adConfig, adSlot.getValue(), adConfig.isAdmuing(), videoAdManager);
          break;
        case 1:
          adProvider = new AppLovinRewardAdapter(adConfig, adSlot.getValue(), adConfig.isAdmuing(), videoAdManager);
          break;
        case 2:
          // UnityAdapter is the one video adapter that does not receive the isAdmuing flag.
          adProvider = new UnityAdapter(adConfig, adSlot.getValue(), videoAdManager);
          break;
        case 3:
          adProvider = new VungleAdapter(adConfig, adSlot.getValue(), adConfig.isAdmuing(), videoAdManager);
          break;
        default:
          break;
      }
      if (adProvider != null) {
        adProvider.setIndex(i);
        list.add(adProvider);
      }
    }
    return list;
  }

  public List<AdProvider> createInteractiveItems(Context context, AdConfig adConfig, InteractiveAdLoader loader) {
    List<AdSlot> adSlotList = PlacementSelector.getWeightedPlacements(context, adConfig);
    if (adSlotList == null) {
      Logger.logDebug("sorted_mps empty");
      return null;
    }

    // Non-null slots get no availability check and add nothing, yet they still advance i, so with
    // slots [X, null] the single InteractiveAd gets index 1.
    List<AdProvider> list = new ArrayList<>();
    int size = adSlotList.size();
    for (int i = 0; i < size; i++) {
      // Only empty slots produce an item here
      if (adSlotList.get(i) == null) {
        AdProvider interactiveAd = new InteractiveAd(adConfig, loader);
        interactiveAd.setIndex(i);
        list.add(interactiveAd);
      }
    }
    return list;
  }

}
