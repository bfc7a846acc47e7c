/*
 * Loads one interstitial ad for a placement, downloads its media and tracker resources in the
 * background, and starts InterstitialActivity to show it. Calls must run in order: load, then the
 * preload callback onPreloaded, then show. load fetches the campaign into adInfo, and its cache
 * listener passes the resource URLs to CssPreloader. onPreloaded decides whether enough of them
 * were cached to set loaded. Results go to the source loader through onAdLoaded and onAdFailed
 * with string codes, and the context, adInfo and loaded fields are shared across the caller, the
 * cache listener and the preload callback.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialActivity;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.FileUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PreloadViewItem extends AdModule implements PreloadManager.PreloadCallback {

    private Context context;
    /**
     * Set by onPreloaded and cleared by load and by a successful show, so each completed load
     * allows at most one display.
     */
    private boolean loaded = false;
    private int adMark;
    String placementId;

    AdInfo2 adInfo;

    public PreloadViewItem(AdConfig adConfig, InterstitialAdLoader source) {
        super(source);
        this.placementId = adConfig.getIdStr();
        this.adMark = adConfig.getAdMark();
        // The listener is keyed by placement id; destroy() removes it under the same key.
        InterstitialAdManager.getInstance().addListener(adConfig.getIdStr(), source.getListener());
    }

    @Override
    public String getName() {
        return "0";
    }

    @Override
    public void load(final Context ctx) {
        Logger.logDebug("AdTInterstitial start load");
        // Kept for onPreloaded, which needs a Context to look up cache paths.
        this.context = ctx;
        // The cancel flag is cleared so the new campaign result is accepted, and loaded is cleared
        // so isAvailable reports false until onPreloaded runs.
        loadCancelled.set(false);
        loaded = false;
        if (ctx == null) {
            source.onAdFailed(this, "2008");
            return;
        }

        PlacementInfo placementInfo = new PlacementInfo();
        placementInfo.setPlacementId(placementId);
        // The placement is always requested at a fixed 768 by 1024 size.
        placementInfo.setWidth(768);
        placementInfo.setHeight(1024);
        PlacementLoader.getInstance().loadPlacement(ctx, placementInfo,
                new CampaignCache.CacheListener() {

                    @Override
                    public void onCacheError(String msg) {
                        Logger.logDebug("adt errormsg:" + msg);
                        source.onAdFailed(PreloadViewItem.this, "2001");
                    }

                    @Override
                    public void onCampaignCached(final AdInfo2 adInfo) {
                        // results arriving after the load was cancelled are ignored
                        if (loadCancelled.get()) {
                            return;
                        }
                        // adInfo is stored before the tracker check, so it stays set even when the
                        // load then fails with 2001.
                        PreloadViewItem.this.adInfo = adInfo;
                        if (adInfo.getImpTrackers() != null && !adInfo.getImpTrackers().isEmpty()) {
                            LoadExecutor.execute(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // The worker repeats the tracker check and returns without
                                        // reporting success or failure if the list is empty by
                                        // then.
                                        if (adInfo.getImpTrackers() == null || adInfo.getImpTrackers().isEmpty()) {
                                            Logger.logDebug("empty resources stop load");
                                            return;
                                        }
                                        // Order is play URL, main image, icon, then every
                                        // impression tracker, so with two trackers the preloader
                                        // gets five entries.
                                        List<String> resources = new ArrayList<>();
                                        String contentUrl = adInfo.getPlayUrl();
                                        String imageUrl = adInfo.getMainImgUrl();
                                        String iconUrl = adInfo.getIconUrl();
                                        resources.add(contentUrl);
                                        resources.add(imageUrl);
                                        resources.add(iconUrl);
                                        resources.addAll(adInfo.getImpTrackers());
                                        CssPreloader.preloadResources(ctx, placementId, resources, PreloadViewItem.this);
                                    } catch (Exception e) {
                                        // Any exception while building the list or starting the
                                        // preload reports 2001 to the source.
                                        source.onAdFailed(PreloadViewItem.this, "2001");
                                        Logger.logError("AdTInterstitial load erro", e);
                                    }
                                }
                            });
                        } else {
                            source.onAdFailed(PreloadViewItem.this, "2001");
                        }
                    }
                });

    }

    @Override
    public void show(Context ctx) {
        // Checks run in order: not loaded gives 2007, a null context 2008, and a missing campaign
        // 2010.
        if (!loaded) {
            source.onAdFailed(this, "2007");
            return;
        }
        if (ctx == null) {
            source.onAdFailed(this, "2008");
            return;
        }
        if (adInfo == null) {
            source.onAdFailed(this, "2010");
            return;
        }
        try {

            // The impression is recorded before the activity starts, so it is counted even if
            // startActivity then throws.
            ImpressionTracker.getInstance().display(ctx, adInfo, placementId);

            Intent intent = new Intent(ctx, InterstitialActivity.class);
            // Android requires this flag when ctx is not an Activity, since such a Context can
            // only start activities in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("placementId", placementId);
            intent.putExtra("adUrl", adInfo.getAdUrl());
            intent.putExtra("iswebview", adInfo.isWebview());
            intent.putExtra("ori_data", adInfo.getAdName());
            intent.putExtra("ad_mark", adMark);
            intent.putExtra("sc", adInfo.getServerCode());
            intent.putExtra("packageName", adInfo.getPackageName());
            // The first impression tracker is passed as imp_url, and an empty tracker list falls
            // back to the ad URL.
            if (adInfo.getImpTrackers().isEmpty()) {
                intent.putExtra("imp_url", adInfo.getAdUrl());
            } else {
                intent.putExtra("imp_url", adInfo.getImpTrackers().get(0));
            }
            ctx.startActivity(intent);
            // Cleared only after startActivity returns, so on a Throwable the ad stays loaded and
            // 2005 is reported.
            loaded = false;
        } catch (Throwable t) {
            source.onAdFailed(this, "2005");
        }
    }


    @Override
    public boolean isAvailable() {
        return loaded;
    }

    @Override
    public void destroy() {
        InterstitialAdManager.getInstance().removeListener(placementId);
    }

    @Override
    public void onPreloaded(List<URL> urls) {
        Logger.logDebug("onAllTaskFinished " + placementId);
        loaded = true;
        int cachedCount = 0;
        Iterator<URL> it = urls.iterator();
        // count the resources that made it into the cache
        while (it.hasNext()) {
            URL url = it.next();
            // A resource counts as cached when FileUtil returns a non-empty path for its URL,
            // resolved with the context saved by load.
            String path = FileUtil.getCachePath(context, url.toString());
            if (!TextUtils.isEmpty(path)) {
                cachedCount++;
            }
        }
        // the ad counts as loaded when at least half of its resources are cached
        loaded = (cachedCount * 2 >= urls.size());
        if (loaded) {
            source.onAdLoaded(this);
        } else {
            source.onAdFailed(PreloadViewItem.this, "2001");
        }

    }

}
