/*
 * Adapts a generic native ad layout to a Google Mobile Ads unified native ad. The constructor
 * places an empty RelativeLayout container inside the unified ad view. registerView then maps the
 * layout's title, description, icon and call-to-action views onto the unified view's asset slots
 * and puts a Google MediaView inside the layout's media view. It moves the layout's other children
 * into the container and finally attaches the unified view to the layout. destroy releases the
 * unified view.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

@SuppressLint("ViewConstructor")
public class AdmobNativeAdView implements INativeViewEvent {

    private UnifiedNativeAd unifiedNativeAd;
    private RelativeLayout adContainer;
    private MediaView mediaView;
    private UnifiedNativeAdView unifiedAdView;

    /**
     * The container is attached to unifiedAdView once, here, so registerView only has to fill it.
     */
    public AdmobNativeAdView(Context context, UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedAdView){
        this.unifiedAdView = unifiedAdView;
        this.unifiedNativeAd = unifiedNativeAd;
        adContainer = new RelativeLayout(context);
        unifiedAdView.addView(adContainer);
    }

    @Override
    public void registerView(NativeAdView adView) {
        if (unifiedNativeAd == null) {
            Log.w("adt", "empty unifiedNativeAd");
        }

        if (adView.getMediaView() != null) {
            mediaView = adView.getMediaView();
            adView.setMediaView(mediaView);
        }

        if (adView.getTitleView() != null) {
            unifiedAdView.setHeadlineView(adView.getTitleView());
        }

        if (adView.getDescView() != null) {
            unifiedAdView.setBodyView(adView.getDescView());
        }

        if (adView.getIconView() != null) {
            unifiedAdView.setIconView(adView.getIconView());
        }

        if (adView.getCallToActionView() != null) {
            unifiedAdView.setCallToActionView(adView.getCallToActionView());
        }

        if (mediaView != null) {
            // The media slot's old content is cleared so that only the Google MediaView shows
            // there. The centering rule below casts the params that addView assigns to
            // RelativeLayout params.
            mediaView.removeAllViews();
            com.google.android.gms.ads.formats.MediaView admobMediaView = new com.google.android.gms.ads.formats.MediaView(adView.getContext());
            mediaView.addView(admobMediaView);
            ((RelativeLayout.LayoutParams) admobMediaView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            unifiedAdView.setMediaView(admobMediaView);
        }

        //move all adView's children to container
        int childCount = adView.getChildCount();
        // Children are copied into an array first, because removing views while indexing with
        // getChildAt would shift the later indexes and skip children.
        View[] children = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            children[i] = adView.getChildAt(i);
        }
        for (int i = 0; i < childCount; i++) {
            View childView = children[i];
            // Every child except a UnifiedNativeAdView moves into adContainer, which lives inside
            // unifiedAdView, so the asset views end up under the view that tracks them.
            if(!(childView instanceof UnifiedNativeAdView)){ //check if the view is UnifiedNativeAdView
                //swap child from original parent to new parent
                adView.removeView(childView);
                adContainer.addView(childView);
            }
        }
        //place the native ad view in layout
        unifiedAdView.setNativeAd(unifiedNativeAd);
        adView.addView(unifiedAdView);
        // Padding moves from adView to the container, so the content keeps its inset while
        // unifiedAdView fills adView edge to edge.
        adContainer.setPadding(adView.getPaddingLeft(),adView.getPaddingTop(),adView.getPaddingRight(),adView.getPaddingBottom());
        adView.setPadding(0,0,0,0);
    }

    @Override
    public void destroy() {
        Log.d("adt", "AdmobNativeAdView destroy");
        if(unifiedAdView != null)
            unifiedAdView.destroy();
        mediaView = null;
    }
}
