/*
 * Connects a native ad's views to one click listener, fills its media view with the decoded
 * creative image, reports the ad's impression and adds a corner logo view. All the work happens in
 * registerView: it sets the listener on each child view that is present and replaces the media
 * view's children with an ImageView. It then reports the impression either at once, if the view
 * already has a window token, or on its first attach. The shared attached flag stops a second
 * report.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.AdtAdMarketView;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;

public class NativeAdRegistrar implements INativeViewEvent {
    private AdtAdMarketView adLogoView;
    AdtNativeAd adData = null;
    /**
     * Never reset, so one registrar reports at most one impression, even across repeated
     * registerView calls or reattaches.
     */
    boolean attached = false;
    private View.OnClickListener clickListener = null;
    private MediaView mediaContainer = null;

    public NativeAdRegistrar(Context context, AdtNativeAd pAdData, View.OnClickListener pClickListener) {
        this.adData = pAdData;
        this.clickListener = pClickListener;
    }

    private void addAdLogo(final ViewGroup pContainer, Context pContext) {
        try {
            // The logo is added only when getAdCount() returns exactly 1; otherwise adLogoView
            // stays null and registerView tries again on its next call.
            if (this.adData.getAdCount() == 1) {
                // Ad logo pinned to the top-right corner of the container
                this.adLogoView = new AdtAdMarketView(pContext);
                // addView must come first, because it gives the logo the container's layout
                // params, which the casts below read; the cast assumes a RelativeLayout container,
                // and any exception is caught and logged.
                pContainer.addView(this.adLogoView);
                ((RelativeLayout.LayoutParams) this.adLogoView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ((RelativeLayout.LayoutParams) this.adLogoView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.adLogoView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.adLogoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } catch (Throwable th) {
            Logger.logError("addAndShowAdLogo error", th);
        }
    }

    @Override
    public void destroy() {
        // Views already registered keep the listener set on them; a later registerView would set
        // null on them instead.
        this.clickListener = null;
        this.mediaContainer = null;
    }

    @Override
    public void registerView(final NativeAdView adView) {
        if (adView.getMediaView() != null) {
            this.mediaContainer = adView.getMediaView();
            this.mediaContainer.setOnClickListener(this.clickListener);
        }
        if (adView.getTitleView() != null) {
            adView.getTitleView().setOnClickListener(this.clickListener);
        }
        if (adView.getDescView() != null) {
            adView.getDescView().setOnClickListener(this.clickListener);
        }
        if (adView.getIconView() != null) {
            adView.getIconView().setOnClickListener(this.clickListener);
        }
        if (adView.getCallToActionView() != null) {
            adView.getCallToActionView().setOnClickListener(this.clickListener);
        }
        // The media view's old children are replaced only when both a creative and a media view
        // exist; otherwise the media view is left as is.
        if (this.adData.getCreativeData() != null) {
            if (this.mediaContainer != null) {
                this.mediaContainer.removeAllViews();
                ImageView imageView = new ImageView(adView.getContext());
                // Added before its layout params are read for the same reason.
                this.mediaContainer.addView(imageView);
                imageView.setImageBitmap(BitmapDecoder.decodeScaled(this.adData.getCreativeData()));
                imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                this.mediaContainer.setOnClickListener(this.clickListener);
            }
        }
        // Each call adds another listener to the same view; the shared flag keeps extra listeners
        // from reporting again.
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Report the impression only on the first attach
                if (!NativeAdRegistrar.this.attached) {
                    NativeAdRegistrar.this.adData.reportImpression(adView.getContext());
                    NativeAdRegistrar.this.attached = true;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        // A view already on screen gets no attach call, so it is counted now.
        if (!this.attached && adView.getWindowToken() != null) {
            this.adData.reportImpression(adView.getContext());
            this.attached = true;
        }
        // The logo is created at most once per registrar; bringToFront runs on every call so it
        // stays drawn above the container's other children.
        if (this.adLogoView == null) {
            addAdLogo(adView, adView.getContext());
        }
        if (this.adLogoView != null) {
            this.adLogoView.bringToFront();
        }
    }
}
