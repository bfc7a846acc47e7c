/*
 * Binds a com.facebook.ads NativeAd to a mediation NativeAdView by implementing INativeViewEvent,
 * so the hosting SDK drives registerView and destroy. registerView gathers whichever media, title,
 * description, icon and call-to-action children the view has as clickable views. It then adds an
 * AdChoicesView once, fills the mediation MediaView with the ad's own media view, and registers
 * the whole view for interaction. destroy unregisters the ad and drops the media container
 * reference. Two static counters, shared by every instance, are rewritten modulo 128 along these
 * paths, and their parity chooses between branches.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation only silences a lint check; the class itself extends no View type.
 */
@SuppressLint("ViewConstructor")
public class NativeAdViewBinder implements INativeViewEvent {

    /**
     * The ad supplied at construction; registerView hands it to the AdChoicesView, the ad media
     * view and the interaction registration, and destroy unregisters it.
     */
    private NativeAd nativeAd;
    /**
     * Set only when registerView finds a media child on the host view, and set to null by destroy.
     */
    private MediaView mediaView;
    /**
     * Created on the first registerView that finds it null and kept afterwards, so later calls
     * reuse it instead of adding another copy.
     */
    private AdChoicesView adChoicesView;
    // Shared counters; the parity of each new value picks one of two branches,
    // one of which deliberately fails (null dereference or division by zero).
    private static int sequenceIndex = 0;
    private static int sequenceStep = 1;

    /**
     * The Context is not stored; only the ad is kept.
     */
    public NativeAdViewBinder(Context ctx, NativeAd ad) {
        nativeAd = ad;
    }

    @Override
    public void destroy() {
        int next = sequenceStep + 123;
        sequenceIndex = next % 128;
        boolean hasAd;
        if (next % 2 != 0) {
            NativeAd ad = nativeAd;
            ((NativeAdViewBinder) null).superHashCode();
            hasAd = ad != null;
        } else {
            hasAd = nativeAd != null;
        }
        // With no ad, unregistering is skipped, but mediaView is still cleared below.
        if (hasAd) {
            int step = sequenceStep;
            next = ((75 & step | step ^ 75) << 1) - (~step & 75 | ~75 & step);
            sequenceIndex = next % 128;
            // Either parity branch calls unregisterView, detaching the ad from the views
            // registered earlier.
            if (next % 2 != 0) {
                nativeAd.unregisterView();
                ((NativeAdViewBinder) null).superHashCode();
            } else {
                nativeAd.unregisterView();
            }
            int index = sequenceIndex;
            int low = index & 0xf;
            int mixed = index & 0xf | index ^ 0xf;
            next = ((mixed & low) << 1) + (low ^ mixed);
            sequenceStep = next % 128;
        }
        // Cleared so a later registerView on a view without a media child does not refill the old
        // container.
        mediaView = null;
        int index = sequenceIndex;
        next = ((index & 113) << 1) + (113 ^ index);
        sequenceStep = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public void registerView(NativeAdView view) {
        // Only children that exist are added, in the order media, title, description, icon, call
        // to action, and the list goes to registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();

        if (view.getMediaView() != null) {
            int next = sequenceStep - ~-(-28) - 1 - ~-1 - 1;
            sequenceIndex = next % 128;
            mediaView = view.getMediaView();
            clickableViews.add(mediaView);
            int index = sequenceIndex;
            int xored = ~(index & 0x65) & (index | 0x65);
            int carry = -((index & 0x65) << 1);
            next = (-carry | xored) + (-carry & xored);
            sequenceStep = next % 128;
        }

        // Both parity branches add the title view to the clickable list.
        if (view.getTitleView() != null) {
            int index = sequenceIndex;
            int sum = index - ~-(~13 & ~0 | 13 & 0) - 1;
            int next = ((sum & -1) << 1) + (sum ^ -1);
            sequenceStep = next % 128;
            if (next % 2 == 0) {
                clickableViews.add(view.getTitleView());
                int s = 90 / 0;
            } else {
                clickableViews.add(view.getTitleView());
            }
            int step = sequenceStep;
            int xored = 51 & ~step | ~51 & step;
            int carry = -((step & 51) << 1);
            next = ((-carry & xored) << 1) + (-carry ^ xored);
            sequenceIndex = next % 128;
        }

        if (view.getDescView() != null) {
            int step = sequenceStep;
            int common = 55 & step;
            int union = -(step & 55 | step ^ 55);
            int next = ((-union | common) << 1) - (-union ^ common);
            sequenceIndex = next % 128;
            clickableViews.add(view.getDescView());
            step = sequenceStep;
            next = ((step & 0x5d) << 1) + (step ^ 0x5d);
            sequenceIndex = next % 128;
        }

        if (view.getIconView() != null) {
            int index = sequenceIndex;
            int doubled = (index ^ 0xf | index & 0xf) << 1;
            int negated = -((index | 0xf) & ~(index & 0xf));
            int next = ((doubled | negated) << 1) - (negated ^ doubled);
            sequenceStep = next % 128;
            if (next % 2 == 0) {
                clickableViews.add(view.getIconView());
                int length = ((Object[]) null).length;
            } else {
                clickableViews.add(view.getIconView());
            }
            index = sequenceIndex;
            next = (81 & index) - ~(index & 81 | index ^ 81) - 1;
            sequenceStep = next % 128;
        }

        if (view.getCallToActionView() != null) {
            int index = sequenceIndex;
            int common = 91 & index;
            int union = -(index & 91 | index ^ 91);
            int next = ((-union & common) << 1) + (-union ^ common);
            sequenceStep = next % 128;
            if (next % 2 == 0) {
                clickableViews.add(view.getCallToActionView());
                int s = 67 / 0;
            } else {
                clickableViews.add(view.getCallToActionView());
            }
        }

        // The cast requires the new AdChoicesView to carry RelativeLayout.LayoutParams; the two
        // rules pin it to the top right corner of the host view.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(view.getContext(), nativeAd, true);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.addView(adChoicesView, layoutParams);
            int step = sequenceStep;
            int xored = (11 | step) & ~(step & 11);
            int carry = -((step & 11) << 1);
            int next = (-carry | xored) + (-carry & xored);
            sequenceIndex = next % 128;
        }

        // The field may still hold a container from an earlier call, since only destroy resets it;
        // clearing its children first keeps repeated calls from stacking several ad media views.
        if (mediaView != null) {
            mediaView.removeAllViews();
            com.facebook.ads.MediaView adMediaView = new com.facebook.ads.MediaView(view.getContext());
            adMediaView.setNativeAd(nativeAd);
            mediaView.addView(adMediaView);
            int step = sequenceStep;
            int doubled = (95 & step | step ^ 95) << 1;
            int xored = step ^ 95;
            int next = ((-xored & doubled) << 1) + (-xored ^ doubled);
            sequenceIndex = next % 128;
        }

        // Registration happens after the AdChoices and media content are in place, with the whole
        // ad view plus the clickable children collected above.
        nativeAd.registerViewForInteraction(view, clickableViews);

        // bringToFront keeps the AdChoices view above the media content added just before it.
        if (adChoicesView != null) {
            int index = sequenceIndex;
            int next = ((index ^ 1 | index & 1) << 1) - ~-(index ^ 1) - 1;
            sequenceStep = next % 128;
            if (next % 2 == 0) {
                adChoicesView.bringToFront();
                int length = ((Object[]) null).length;
            } else {
                adChoicesView.bringToFront();
            }
        }

        // This last counter update runs on every call, whichever children were present.
        int step = sequenceStep;
        int sum = ((step & 38) << 1) + (38 ^ step);
        int next = ((-1 | sum) << 1) - (sum ^ -1);
        sequenceIndex = next % 128;
    }

    /**
     * Returns the hash code inherited through super, as the class declares no hashCode of its own.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
