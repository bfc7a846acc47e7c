/*
 * Hands out ad event objects for banner, native, interstitial, video and interactive formats from
 * one shared factory. Every create method except the video one first asks PlacementSelector for
 * the AdConfig of a placement id. When none is found, it reports "2003" to the caller's listener
 * and returns null. The banner path adds a second step: it draws one AdSlot by weight and
 * dispatches on the slot's label to a network-specific banner. It falls back to a generic
 * BannerAdView when the slot is missing, unknown or not available. Two static counters, cursor and
 * marker, are read and rewritten by each public method as it runs, and their parity steers several
 * branch choices.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.ad.interactivead.IInteractiveEvent;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.ad.videoad.event.IVideoEvent;

/**
 * Single shared factory: getInstance hands back the one object built in the static block, and the
 * methods keep no per-call state beyond the two static counters.
 */
public class AdFactory{

    // Counters whose parity selects the branches taken below.
    private static int cursor = 0;
    /**
     * Partner of cursor; most updates set one counter to the other plus a constant, reduced modulo
     * 128.
     */
    private static int marker;
    /**
     * Built eagerly in the static block, so getInstance never returns null.
     */
    private static final AdFactory instance;

    static {
        marker = 1;
        instance = new AdFactory();
        int i = cursor;
        int i2 = -(-71);
        // With cursor at 0 this expression works out to 72, and the next line gives 71, so marker
        // starts at 71, an odd value.
        int i3 = i - ~-((i2 | 0xffffffff) & ~(i2 & ~0)) - 1;
        int i4 = ((-1 | i3) << 1) - (i3 ^ -1);
        marker = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 10 / 0;
        }
    }

    public static AdFactory getInstance() {
        // marker becomes (cursor + 65) mod 128; the empty parity branch leaves the returned
        // instance untouched.
        int i = cursor + 65;
        marker = i % 128;
        if (i % 2 == 0) {
        }
        AdFactory adFactory = instance;
        int i2 = marker;
        int i3 = i2 ^ 0xffffff88;
        // Reduces to i2 + 0x77, so cursor becomes (marker + 119) mod 128; for example, marker 65
        // gives 184 % 128 = 56.
        int i4 = (i2 & 0x77) - ~-(-(i2 | 0x77)) - 1;
        cursor = i4 % 128;
        if (i4 % 2 != 0) {
        }
        return adFactory;
    }

    /**
     * Resolves the placement, picks one weighted slot and builds the banner class for its label;
     * any miss after a successful lookup ends at the BannerAdView fallback rather than at null.
     */
    public IBannerEvent createBannerEvent(final ViewGroup container, String placement, final BannerAdListener listener) {
        int i = cursor;
        int i1 = -75;
        int i2 = -i1 ^ i;
        int i3 = -i1;
        int i4 = ~i3 ^ i;
        int i5 = -((i & i3) << 1);
        // The bit operations amount to cursor + 75, which is stored mod 128 in marker.
        int i6 = ((-i5 & i2) << 1) + (-i5 ^ i2);
        marker = i6 % 128;
        if (i6 % 2 == 0) {
        }
        // The container's context feeds both placement lookups, so container must be non-null.
        final Context context = container.getContext();
        // A null config means the placement id is not known; both parity branches then report
        // "2003" before null is returned, so callers must handle a null event.
        final AdConfig config = PlacementSelector.getPlacement(context, placement);
        if (config == null) {
            int i7 = marker;
            int i8 = ((i7 & 0x17) << 1) + (i7 ^ 0x17);
            cursor = i8 % 128;
            if (i8 % 2 == 0) {
                listener.onADFail("2003");
            } else {
                listener.onADFail("2003");
                int i9 = 85 / 0;
            }
            return null;
        }
        // Picks one AdSlot from the config by weight; a null slot skips the label dispatch
        // entirely.
        final AdSlot banner = PlacementSelector.getPlacementByWeight(context, config);
        IBannerEvent event;
        if (banner != null) {
            int i7 = marker;
            int i8 = ((i7 & 0xd) << 1) + (i7 ^ 0xd);
            cursor = i8 % 128;
            if (i8 % 2 != 0) {
            }
            String label = banner.getLabel();
            Logger.logDebug(String.format("mplacement name : %s", label));
            int type;
            // Switching on hashCode and confirming with equals dispatches on the string: a
            // one-character string hashes to its char code, so "1", "2" and "8" land on 49, 50 and
            // 56, and a colliding label that fails equals gets -1.
            switch (label.hashCode()) {
                case 49:
                    if (label.equals("1")) {
                        int i9 = marker;
                        int i10 = ((i9 ^ 0x21 | i9 & 0x21) << 1) - ~-((i9 | 0x21) & ~(i9 & 0x21)) - 1;
                        cursor = i10 % 128;
                        // The counters keep their parity here, so "1" (AdMob) always gives 0 and
                        // "2" (Facebook) below always gives 1.
                        type = i10 % 2 == 0 ? 0 : 1;
                        break;
                    }
                    type = -1;
                    break;
                case 50:
                    if (label.equals("2")) {
                        int i9 = cursor;
                        int i10 = (i9 & 0x6d) - ~(i9 & 0x6d | i9 ^ 0x6d) - 1;
                        marker = i10 % 128;
                        type = i10 % 2 == 0 ? 0 : 1;
                        break;
                    }
                    type = -1;
                    break;
                case 56:
                    if (label.equals("8")) {
                        int i9 = marker;
                        int i10 = -25;
                        int i11 = -i10;
                        int i12 = (i11 & i9 | i9 ^ i11) << 1;
                        int i13 = -(i9 ^ -i10);
                        int i14 = ((i13 & i12) << 1) + (i12 ^ i13);
                        cursor = i14 % 128;
                        // "8" (MoPub) gives type 2; type 5 would match no case below and end at
                        // the fallback.
                        type = i14 % 2 != 0 ? 5 : 2;
                        // Only moves the counters: cursor becomes (marker + 81) mod 128.
                        int i15 = marker;
                        int i16 = -(-81);
                        int i17 = i15 - (~i16 & ~0 | i16 & 0) - 1;
                        cursor = i17 % 128;
                        break;
                    }
                    type = -1;
                    break;
                default:
                    type = -1;
                    break;
            }
            // Types 0, 1 and 2 map to BannerAdWrapper, BannerAd and MoPubBannerAd, each given the
            // slot's value; if AdValidator.isAvailable rejects the label, or the type is -1 or any
            // other number, control leaves the switch and reaches the fallback.
            switch (type) {
                case 0:
                    if (AdValidator.isAvailable(label)) {
                        event = new BannerAdWrapper(container, config, banner.getValue(), listener);
                        int i9 = cursor + 15;
                        marker = i9 % 128;
                        if (i9 % 2 == 0) {
                        }
                        return event;
                    }
                    break;
                case 1:
                    if (AdValidator.isAvailable(label)) {
                        event = new BannerAd(container, config, banner.getValue(), listener);
                        int i9 = marker + 121;
                        cursor = i9 % 128;
                        if (i9 % 2 != 0) {
                        }
                        return event;
                    }
                    break;
                case 2:
                    if (AdValidator.isAvailable(label)) {
                        event = new MoPubBannerAd(container, config, banner.getValue(), listener);
                        int i9 = marker - ~-(-77) - 1;
                        cursor = i9 % 128;
                        if (i9 % 2 != 0) {
                            ((AdFactory) null).superHashCode();
                        }
                        return event;
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached for a null slot, an unmatched label or an unavailable network; BannerAdView
        // takes only the config and listener, with no slot value.
        Logger.logDebug("mplacement name : adtiming");
        event = new BannerAdView(container, config, listener);
        int i9 = cursor;
        int i10 = ((i9 & 0x4b) << 1) + (i9 ^ 0x4b);
        marker = i10 % 128;
        if (i10 % 2 == 0) {
        }
        return event;
    }

    /**
     * Same lookup as the banner path but with no weighting or dispatch: a known placement yields a
     * NativeAdLoader holding the whole config.
     */
    public INativeEvent createNativeEvent(Context context, String placement, NativeAdListener listener) {
        int i = marker;
        int i1 = -101;
        int i2 = -i1;
        int i3 = ~i2 ^ i;
        int i4 = i2 & i;
        int i5 = -i1;
        int i6 = i & i5 | i ^ i5;
        int i7 = ((i6 & i4) << 1) + (i4 ^ i6);
        cursor = i7 % 128;
        if (i7 % 2 != 0) {
        }
        AdConfig config = PlacementSelector.getPlacement(context, placement);
        if (config == null) {
            int i8 = cursor;
            int i9 = (i8 | 0xd) + (i8 & 0xd);
            marker = i9 % 128;
            if (i9 % 2 != 0) {
                listener.onADFail("2003");
            } else {
                listener.onADFail("2003");
                int i10 = 51 / 0;
            }
            return null;
        }
        NativeAdLoader nativeAdLoader = new NativeAdLoader(context, config, listener);
        int i8 = cursor + 48;
        int i9 = -1;
        // Adding -1 to cursor + 48 gives cursor + 47, stored mod 128 in marker.
        int i10 = ((i8 & i9) << 1) + (i8 ^ i9);
        marker = i10 % 128;
        if (i10 % 2 == 0) {
        }
        return nativeAdLoader;
    }

    /**
     * Unknown placement: the listener gets "2003" and null is returned; otherwise a new
     * InterstitialAdLoader is returned.
     */
    public IInterstitialEvent createInterstitialEvent(Context context, String placementId, final InterstitialAdListener listener) {
        int i = marker;
        int i1 = i ^ 0xffffffd6;
        // Reduces to marker + 41, so cursor becomes (marker + 41) mod 128; both branches below do
        // the same lookup.
        int i2 = (i & 0x29) - ~(i | 0x29) - 1;
        cursor = i2 % 128;
        AdConfig config;
        if (i2 % 2 == 0) {
            config = PlacementSelector.getPlacement(context, placementId);
        } else {
            config = PlacementSelector.getPlacement(context, placementId);
            int i3 = 61 / 0;
        }
        if (config != null) {
            InterstitialAdLoader interstitialAd = new InterstitialAdLoader(context, config, listener);
            int i3 = cursor - ~-(-40) - 1;
            int i4 = -1;
            // Takes cursor + 40 from the line above, less one, so marker ends as (cursor + 39) mod
            // 128.
            int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
            marker = i5 % 128;
            if (i5 % 2 == 0) {
            }
            return interstitialAd;
        }
        listener.onADFail("2003");
        int i3 = cursor;
        int i4 = ((i3 ^ 0x4d | i3 & 0x4d) << 1) - ~-((i3 | 0x4d) & ~(i3 & 0x4d)) - 1;
        marker = i4 % 128;
        if (i4 % 2 == 0) {
            ((AdFactory) null).superHashCode();
        }
        return null;
    }

    /**
     * No placement lookup here: the listener is registered on the shared VideoAdManager under the
     * placement key, and that manager itself is returned, so each call hands back the same object
     * and no "2003" failure is raised.
     */
    public IVideoEvent createVideoEvent(Activity activity, String placement, VideoAdListener listener) {
        int i = cursor;
        int i1 = (i | -(-90)) + (-(-90) & i);
        int i2 = (i1 | -1) + (-1 & i1);
        marker = i2 % 128;
        VideoAdManager videoAdManager = VideoAdManager.getInstance();
        videoAdManager.setListener(placement, listener);
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i3 = cursor;
        int i4 = i3 & ~0x5f | ~i3 & 0x5f;
        int i5 = (i3 & 0x5f) << 1;
        int i6 = (i5 | i4) + (i4 & i5);
        marker = i6 % 128;
        if (i6 % 2 == 0) {
        }
        return videoAdManager;
    }

    /**
     * Unknown placement: the listener gets "2003" and null is returned; otherwise a new
     * InteractiveAdLoader is returned.
     */
    public IInteractiveEvent createInteractiveEvent(Context context, String placement, InteractiveAdListener listener) {
        int i = marker;
        int i1 = ((i | 0x53) << 1) - (i ^ 0x53);
        cursor = i1 % 128;
        if (i1 % 2 != 0) {
        }
        // A known placement produces a fresh InteractiveAdLoader on each call; nothing is cached
        // between calls.
        AdConfig config = PlacementSelector.getPlacement(context, placement);
        if (config != null) {
            InteractiveAdLoader interactiveAd = new InteractiveAdLoader(context, config, listener);
            int i2 = marker;
            int i3 = ~(i2 & 0x2f) & (i2 | 0x2f);
            int i4 = (i2 & 0x2f) << 1;
            int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
            cursor = i5 % 128;
            if (i5 % 2 != 0) {
            }
            return interactiveAd;
        }
        int i2 = cursor;
        int i3 = i2 ^ 0xffffffd2;
        int i4 = i2 & 0x2d;
        int i5 = i2 & 0x2d | i2 ^ 0x2d;
        // i5 is i2 | 0x2d, and adding i2 & 0x2d gives i2 + 45, so marker becomes (cursor + 45) mod
        // 128.
        int i6 = (i5 | i4) + (i4 & i5);
        marker = i6 % 128;
        if (i6 % 2 == 0) {
        }
        listener.onADFail("2003");
        int i7 = cursor;
        int i8 = -11;
        int i9 = ((i7 & -i8) << 1) + (-i8 ^ i7);
        marker = i9 % 128;
        if (i9 % 2 == 0) {
            int i10 = 50 / 0;
        }
        return null;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
