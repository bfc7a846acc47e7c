/*
 * Shows a single image banner inside a container supplied by the caller. loadAndShow asks
 * PlacementLoader for a campaign and stores it in adData, then loadImage fetches its main image
 * through ResourceLoader. ImageLoadCallback and ShowImageTask carry the bytes back to showImage on
 * the UI thread. showImage builds the image view, adds the ad marker, records the impression and
 * tells the listener the ad is ready. Clicks go through ClickHandler using the stored adData, and
 * each failure along the way reports a code to the listener instead of throwing.
 */
package com.pelderix.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.AdtAdMarketView;
import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.util.DeviceStatus;

public class BannerAdView extends ClickHandler implements View.OnClickListener, IBannerEvent {
    private ImageView adImageView;
    private AdInfo2 adData;
    private ViewGroup container;
    /**
     * Package-private so ImageLoadCallback and ShowImageTask can report to the same listener;
     * every use is null-checked, so a null listener just silences the callbacks.
     */
    BannerAdListener listener;
    private String adSpaceId;
    private int adMark;
    private AdtAdMarketView markView;
    
    public BannerAdView(ViewGroup viewGroup, AdConfig adConfig, BannerAdListener bannerAdListener) {
        super();
        this.container = viewGroup;
        this.listener = bannerAdListener;
        this.adSpaceId = adConfig.getIdStr();
        this.adMark = adConfig.getAdMark();
    }
    
    // Places the ad marker in the top-right corner of the container.
    private void addMarkView(Context context) {
        try {
            // The marker is added only when the config's ad mark is 1, and once per banner.
            if (this.adMark == 1 && this.markView == null) {
                final AdtAdMarketView adtAdMarketView = new AdtAdMarketView(context);
                this.markView = adtAdMarketView;
                this.container.addView(adtAdMarketView);
                // The cast assumes the container is a RelativeLayout; any other container throws
                // here and the catch only logs it, and because markView is already set, later
                // calls do not retry.
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adtAdMarketView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adtAdMarketView.bringToFront();
            }
        } catch (Throwable t) {
            Logger.logError("adt mark error", t);
        }
    }
    
    private void loadImage(final Context context, final int adWidth, final int adHeight) {
        Logger.logDebug("get banner Img");
        // Reached from onCampaignCached; a missing campaign and an empty main image URL both
        // report 2010.
        if (this.adData == null) {
            if (this.listener != null) {
                this.listener.onADFail("2010");
            }
            return;
        }
        final String mainImgUrl = this.adData.getMainImgUrl();
        if (TextUtils.isEmpty(mainImgUrl)) {
            if (this.listener != null) {
                this.listener.onADFail("2010");
            }
        } else {
            // The callback carries this banner and the ad size so the fetched bytes can be shown
            // later.
            ResourceLoader.getInstance().load(context, mainImgUrl, new ImageLoadCallback(this, context, adWidth, adHeight));
        }
    }
    
    final void showImage(final Context context, final int adWidth, final int adHeight, final Bitmap imageBitmap) {
        Logger.logDebug("show img");
        if (this.container == null) {
            if (this.listener != null) {
                this.listener.onADFail("2011");
            }
            return;
        }
        if (this.container.getLayoutParams() == null) {
            this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The image view is built once; later calls only swap the bitmap, while the impression,
        // ready callback and placement request still run on each call.
        if (this.adImageView == null) {
            this.adImageView = new ImageView(context);
            this.container.addView(this.adImageView);
            this.adImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Before the first layout pass getWidth returns 0, so the screen width is used
            // instead. The height keeps the ad's aspect ratio with integer division: a 1080 px
            // width and a 640x100 ad give 1080*100/640 = 168 px.
            int width = this.container.getWidth();
            if (width == 0) {
                width = DeviceStatus.getDisplayMetrics(context).widthPixels;
            }
            this.adImageView.getLayoutParams().height = width * adHeight / adWidth;
            this.adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.adImageView.setOnClickListener(this);
        }
        this.adImageView.setImageBitmap(imageBitmap);
        // Runs after the image view is added, so the marker, brought to front, sits above the
        // image.
        this.addMarkView(context);
        ImpressionTracker.getInstance().display(context, this.adData, this.adSpaceId);
        Logger.logDebug("img load success");
        if (this.listener != null) {
            this.listener.onADReady();
        }
        final PlacementInfo placementInfo = new PlacementInfo();
        placementInfo.setPlacementId(this.adSpaceId);
        placementInfo.setWidth(adWidth);
        placementInfo.setHeight(adHeight);
        PlacementSelector.requestPlacement(this.container.getContext(), placementInfo, "0", "4");
    }
    
    @Override
    public void onClick(final View view) {
        // adData is non-null here, because this listener is set only on the image view, which
        // showImage creates after loadImage has found adData.
        ClickHandler.handleClick(view.getContext(), this.adSpaceId, this.adData.getAdUrl(), this.adData.isWebview(), this.adData.getServerCode(), this.adData.getPackageName(), this.adData.getAdName());
        if (this.listener != null) {
            this.listener.onADClick();
        }
    }
    
    @Override
    public void loadAndShow(final Context context, final int width, final int height) {
        final PlacementInfo placementInfo = new PlacementInfo();
        placementInfo.setPlacementId(this.adSpaceId);
        // The placement is always requested at 640x100, and this size travels through loadImage to
        // showImage, where it sets the height ratio.
        placementInfo.setWidth(640);
        placementInfo.setHeight(100);
        PlacementLoader.getInstance().loadPlacement(context, placementInfo, new CampaignCache.CacheListener() {
            @Override
            public void onCampaignCached(final AdInfo2 adData) {
                BannerAdView.this.adData = adData;
                BannerAdView.this.loadImage(context, placementInfo.getWidth(), placementInfo.getHeight());
            }
            
            @Override
            public void onCacheError(String msg) {
                // Cache failures report 2001, apart from image errors (2010) and a missing
                // container (2011).
                if (BannerAdView.this.listener != null) {
                    BannerAdView.this.listener.onADFail("2001");
                }
                Logger.logDebug("ADT failed :" + msg);
            }
        });
    }
    
    @Override
    public void destroy() {
    }
}
