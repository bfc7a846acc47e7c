/*
 * Loads and shows a video ad for one placement. load asks VideoService for a campaign. Once it is
 * cached, the campaign is stored, its video file is downloaded, its main image and icon are
 * fetched, and its play URL and first resource are preloaded on a LoadExecutor task. The download
 * callback stores the file path, sets the ready flag and reports success to the manager, while a
 * failed campaign or video load reports "2001". show checks the stored campaign and then starts
 * VideoActivity with the path, campaign fields and slot settings, or reports "2010" when something
 * is missing.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.ad.videoad.VideoActivity;
import com.aiming.mdt.sdk.shell.LoadExecutor;

import java.util.ArrayList;
import java.util.List;

public class VideoAdController extends AdProvider2 {
    String placementId;
    // true once the video file is cached and the ad can be shown
    boolean adReady = false;

    /**
     * May be null, so each callback checks it before reporting.
     */
    VideoAdManager adListener;
    private String videoPath;
    private boolean showDanmaku;
    AdInfo2 ad;
    private AdConfig slotConfig;
    public VideoAdController(AdConfig adConfig, boolean showDanmaku, VideoAdManager manager) {
        this.adListener = manager;
        this.showDanmaku = showDanmaku;
        this.placementId = adConfig.getIdStr();
        this.slotConfig = adConfig;
    }

    @Override
    public void load(final Activity activity) {
        // Readiness is cleared first, so isReady stays false until a new download finishes, even
        // after an earlier success. A null activity returns without telling the listener.
        adReady = false;
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        PlacementInfo placeinfo = new PlacementInfo();
        placeinfo.setPlacementId(placementId);
        VideoService.getInstance().load(activity, placeinfo, new CampaignCache.CacheListener() {
            @Override
            public void onCampaignCached(AdInfo2 campaign) {
                // Must be set before cacheImages, which reads the field and does nothing
                // while it is null.
                ad = campaign;
                // The download is asynchronous, so readiness comes from its callback and not from
                // caching the campaign. Image caching and resource preloading are not waited on.
                loadVideo(activity, campaign.getVideoUrl());
                cacheImages(activity);
                LoadExecutor.execute(new Runnable() {
                    public void run() {
                        // Holds the play URL, then the first resource only if there are any. For
                        // example, resources [a, b] give [playUrl, a].
                        List res = new ArrayList<String>();
                        res.add(campaign.getPlayUrl());
                        if (!campaign.getResources().isEmpty()) {
                            res.add(campaign.getResources().get(0));
                        }
                        try {
                            // Errors are only logged, so a failed preload changes neither
                            // readiness nor the listener.
                            CssPreloader.preloadResources(activity, placementId, res, null);
                        } catch (Exception e) {
                            Logger.logError("load video res error : ", e);
                        }
                    }
                });
            }

            @Override
            public void onCacheError(String msg) {
                // Uses the same code as a failed video download, so the code alone does not show
                // which stage failed.
                adReady = false;
                if (adListener != null) {
                    adListener.onUnitFail(activity, VideoAdController.this, "2001", placementId);
                }
                Logger.logDebug("adt video ad failed msg:" + msg);
            }
        });
    }

    final void loadVideo(final Context activity, String videoUrl) {
        VideoService.getInstance().downloadAsync(activity, videoUrl, new VideoService.CacheCallback() {
            @Override
            public void onCached(String videoPath) {
                VideoAdController.this.videoPath = videoPath;
                // The path is stored before the flag is set, so a caller that sees the ready flag
                // also gets a stored path.
                adReady = true;
                if (adListener != null) {
                    adListener.onUnitLoaded(activity, VideoAdController.this, placementId);
                }
            }

            @Override
            public void onError(String msg) {
                adReady = false;
                if (adListener != null) {
                    adListener.onUnitFail(activity, VideoAdController.this, "2001", placementId);
                }
                Logger.logDebug("adt video failed msg:" + msg);
            }
        });
    }

    private void cacheImages(Context context) {
        // With no stored campaign there is nothing to fetch.
        if (null == ad) {
        } else {
            String url = ad.getMainImgUrl();
            if (!TextUtils.isEmpty(url)) {
                ResourceLoader.getInstance().load(context, url, null);
            }
            String iconUrl = ad.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                ResourceLoader.getInstance().load(context, iconUrl, null);
            }
        }
    }

    @Override
    public void show(Activity activity) {
        // The checks run in this order: activity, campaign, video URL, main image URL. A null
        // activity is only logged, and each later failure sends "2010".
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
        } else if (ad == null) {
            if (adListener != null) {
                adListener.onUnitFail(activity, this, "2010", placementId);
            }
            Logger.logDebug("empty campaign");
        } else if (ad.getVideoUrl().isEmpty()) {
            if (adListener != null) {
                adListener.onUnitFail(activity, this, "2010", placementId);
            }
            Logger.logDebug("empty videoUrl");
        } else {
            if (TextUtils.isEmpty(ad.getMainImgUrl())) {
                if (adListener != null) {
                    adListener.onUnitFail(activity, this, "2010", placementId);
                }
                Logger.logDebug("empty url");
            } else {
                // The cached campaign is dropped and the ad recorded as shown before the activity launches.
                VideoService.getInstance().deleteCampaigns(activity, placementId);
                ImpressionTracker.getInstance().display(activity, ad, placementId);
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("videoFilePath", videoPath);
                intent.putExtra("mainUrl", ad.getMainImgUrl());
                intent.putExtra("placementId", placementId);
                intent.putExtra("showDanmaku", showDanmaku);
                intent.putExtra("adUrl", ad.getAdUrl());
                // Duration and skip come from the slot config, not the campaign.
                intent.putExtra("video_duration", slotConfig.getVideoDuration());
                intent.putExtra("video_skip", slotConfig.getVideoSkip());
                intent.putExtra("ori_data", ad.getAdName());
                intent.putExtra("packageName", ad.getPackageName());
                intent.putExtra("iswebview", ad.isWebview());
                intent.putExtra("type", "0");
                intent.putExtra("sc", ad.getServerCode());
                intent.putExtra("play_url", ad.getPlayUrl());
                // The impression URL is the first resource when there is one, otherwise the ad
                // URL. For example, no resources gives adUrl.
                if (ad.getResources().isEmpty()) {
                    intent.putExtra("imp_url", ad.getAdUrl());
                } else {
                    intent.putExtra("imp_url", ad.getResources().get(0));
                }
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public boolean isReady(String pid) {
        // The argument is ignored, because each controller serves a single placement.
        return adReady;
    }

    @Override
    public String getName() {
        return "0";
    }

    /**
     * Leaves ad and videoPath set, so a later show can reuse them.
     */
    @Override
    public void destroy(Context activity) {
        // Hides the overlay only for a controller built with showDanmaku set.
        if (showDanmaku) {
            Danmaku.hide();
        }
    }
}
