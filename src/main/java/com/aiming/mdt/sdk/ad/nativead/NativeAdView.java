/*
 * Holds references to the app's sub-views for registerView. The setters only store a view and
 * never add it as a child, so the app must place each view in the layout itself; ExampleActivity
 * does this for the media view alone. Each getter returns null until its setter is called. Setting
 * again replaces the stored view without removing the earlier one from the layout.
 */
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The app's layout for a native ad, with the views the ad fills or makes clickable.
 */
public class NativeAdView extends RelativeLayout {
    private MediaView mediaView;
    private View titleView;
    private View descView;
    private View iconView;
    private View callToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public View getDescView() {
        return descView;
    }

    public void setDescView(View descView) {
        this.descView = descView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }
}
