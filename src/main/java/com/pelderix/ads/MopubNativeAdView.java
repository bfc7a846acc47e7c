/*
 * Adapts a generic native ad layout to a MoPub native ad. registerView gathers the layout's media,
 * title, description, icon and call-to-action views and makes each click forward to a hidden
 * call-to-action button. If the ad data carries image bytes, the media view shows the decoded
 * bitmap. renderAdLayout then gives the layout fixed ids, adds the hidden button and a 15 dp
 * privacy icon in the top-right corner, and hands the layout to the MoPub ad to prepare and
 * render. Click listeners find the button by id only when clicked, so they depend on
 * renderAdLayout having added it.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.util.DensityUtil;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MopubNativeAdView implements INativeViewEvent{

    private NativeAd nativeAd;
    private MoPubNativeAd adData;
    private MediaView mediaView;

    public MopubNativeAdView(Context context, MoPubNativeAd adData, NativeAd nativeAd){
        this.nativeAd = nativeAd;
        this.adData = adData;
    }

    /**
     * Adds a hidden call-to-action button and a privacy icon to the layout,
     * then lets the MoPub ad prepare and render into it.
     *
     * @param view layout in which the ad will be rendered.
     */
    private void renderAdLayout(RelativeLayout view)
    {
        try {
            // Fixed ids from MoPubNativeAd let both the MoPub renderer and the click forwarders
            // locate these views by id.
            view.setId(MoPubNativeAd.layoutId);

            // Hidden call-to-action button, clicked on behalf of the other ad views
            Button callToActionView = new Button(view.getContext());
            callToActionView.setId(MoPubNativeAd.callToActionId);
            // GONE keeps the button out of sight and out of layout. It exists only to be clicked
            // from code.
            callToActionView.setVisibility(View.GONE);
            view.addView(callToActionView);

            ImageView adChoicesView = new ImageView(view.getContext());
            adChoicesView.setId(MoPubNativeAd.privacyIconId);
            view.addView(adChoicesView);
            int size = DensityUtil.dip2px(view.getContext(), 15.0F);
            // getLayoutParams is non-null here because addView has already assigned default
            // params. Width and height both take the pixel size of 15 dp for the current density.
            adChoicesView.getLayoutParams().width = size;
            adChoicesView.getLayoutParams().height = size;
            ((RelativeLayout.LayoutParams) adChoicesView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) adChoicesView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // Binds the ad to the layout and renders it.
            nativeAd.prepare(view);
            nativeAd.renderAdView(view);
        } catch (Throwable ex) {
            // Any failure, including one from the MoPub calls, is only logged by its message, so
            // registerView still returns normally.
            Logger.logDebug(ex.getMessage());
        }
    }

    @Override
    public void registerView(final NativeAdView adView) {
        List<View> clickableViews = new ArrayList<>();
        if (adView.getMediaView() != null) {
            mediaView = adView.getMediaView();
            clickableViews.add(mediaView);
        }
        if (adView.getTitleView() != null) {
            clickableViews.add(adView.getTitleView());
        }
        if (adView.getDescView() != null) {
            clickableViews.add(adView.getDescView());
        }
        if (adView.getIconView() != null) {
            clickableViews.add(adView.getIconView());
        }
        if (adView.getCallToActionView() != null) {
            clickableViews.add(adView.getCallToActionView());
        }

        for (View clickableView : clickableViews) {
            if (clickableView != null) {
                clickableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The lookup runs at click time on adView, and it relies on renderAdLayout
                        // having added a view with this id.
                        adView.findViewById(MoPubNativeAd.callToActionId).callOnClick();
                    }
                });
            }
        }

        // Both image bytes and a media view are required. Otherwise the media view keeps its
        // existing children.
        if (this.adData.getImageBytes() != null && mediaView != null) {
            mediaView.removeAllViews();
            ImageView imageView = new ImageView(adView.getContext());
            mediaView.addView(imageView);

            // Sizing comes after addView, because the layout params only exist once the view has a
            // parent.
            imageView.setImageBitmap(BitmapDecoder.decodeScaled(this.adData.getImageBytes()));
            imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            // This replaces the listener set on mediaView in the loop above with the same
            // forwarding behaviour.
            mediaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adView.findViewById(MoPubNativeAd.callToActionId).callOnClick();
                }
            });
        }

        // Rendering runs last, after the asset views and listeners are set up, so the hidden
        // button exists before any forwarded click.
        renderAdLayout(adView);
    }

    @Override
    public void destroy() {

    }
}
