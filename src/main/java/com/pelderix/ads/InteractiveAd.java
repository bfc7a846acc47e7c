/*
 * Loads and shows one placement's interactive ad. load asks InterActiveAdService for the
 * placement's campaign and, when it arrives with resources, preloads the first resource on a
 * background task through CssPreloader, with this object as the callback. onUrlsReceived then sets
 * ready from how many URLs are cached and reports the result to owner. show proceeds only once
 * ready is set: it deletes the stored campaigns, records the impression and launches
 * InteractiveActivity. Every failure goes to owner as a string code.
 */
package com.pelderix.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aiming.mdt.sdk.ad.interactivead.InteractiveActivity;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.FileUtil;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

public class InteractiveAd extends AdProvider implements ResourcePreloader.PreloadCallback {

    /**
     * Stored by load and read later by onUrlsReceived to resolve cache paths; destroy sets it back
     * to null.
     */
    private Context context;
    AdInfo2 adData;
    /**
     * Set only by onUrlsReceived, and cleared at the start of each load, so a reload begins not
     * ready.
     */
    private boolean ready = false;
    String placementId;



    public InteractiveAd(AdConfig adConfig, InteractiveAdLoader loader) {
        super(loader);
        this.placementId = adConfig.getIdStr();
        // Keyed by placement id; destroy removes it with the same key.
        InteractiveAdManager.getInstance().registerListener(adConfig.getIdStr(), loader.getListener());
    }

    @Override
    public String getName() {
        return "0";
    }

    @Override
    public void load(Context context) {
        Logger.logDebug("AdTInteractive start load");
       // A new load clears any earlier cancellation and readiness before the request is made.
       loadCancelled.set(false);
       ready=false;

       if (context == null) {
            owner.onAdFailed(this, "2008");
            return;
        }

        this.context = context;
        PlacementInfo placementInfo = new PlacementInfo();
        placementInfo.setPlacementId(placementId);
        InterActiveAdService.getInstance().loadPlacement(context, placementInfo, new CampaignCache.CacheListener() {
            @Override
            public void onCampaignCached(AdInfo2 ad) {
               adData = ad;
               // When the load was cancelled, the campaign is still kept in adData, but no preload
               // starts and owner gets no callback.
               if (!loadCancelled.get()){
                   if (ad.getResources() != null && !ad.getResources().isEmpty()) {
                       // Preloading runs through LoadExecutor rather than inside the cache
                       // callback, and the resource list is checked again inside the task.
                       LoadExecutor.execute(new Runnable() {
                           @Override
                           public void run() {
                               try {
                                   if (ad.getResources() != null && !ad.getResources().isEmpty()) {
                                       // Only the first resource is preloaded, even when the list
                                       // holds several.
                                       String url = ad.getResources().get(0);
                                       CssPreloader.preloadResource(context, placementId, url,InteractiveAd.this);
                                   } else {
                                       Logger.logDebug("empty resources stop load");
                                   }
                               } catch (Exception e) {
                                   // An exception thrown by the preload is caught here and
                                   // reported as load failure code 2001.
                                   owner.onAdFailed(InteractiveAd.this, "2001");
                                   Logger.logError("interactive load erro", e);
                               }
                           }
                       });
                   }else{
                       owner.onAdFailed(InteractiveAd.this, "2001");
                   }
               }
            }

            @Override
            public void onCacheError(String msg) {
                Logger.logDebug("adt errormsg:" + msg);
                owner.onAdFailed(InteractiveAd.this, "2001");
            }
        });
    }


    @Override
    public void show(Context context) {
        if (ready) {
            if (context == null){
                owner.onAdFailed(this, "2008");
                return;
            }

            if (adData == null) {
                owner.onAdFailed(this, "2010");
                return;
            }

            if (TextUtils.isEmpty(adData.getAdUrl())){
                owner.onAdFailed(this, "2010");
                return;
            }

            InterActiveAdService.getInstance().deleteCampaigns(context, placementId);

            // The ad URL joins the impression trackers before adData goes to
            // ImpressionTracker.display, once however often the ad is shown.
            if (!adData.getImpTrackers().contains(adData.getAdUrl())) {
                adData.getImpTrackers().add(adData.getAdUrl());
            }

            ImpressionTracker.getInstance().display(context, adData, placementId);



            Intent startIntent = new Intent();
            // The flag is needed because the passed context may not be an Activity, and Android
            // requires a new task in that case.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.setComponent(new ComponentName(context, InteractiveActivity.class));
            startIntent.putExtra("placementId", placementId);
            startIntent.putExtra("ori_data", adData.getAdName());
            // imp_url carries the first resource when there is one, and the ad URL otherwise; for
            // example, resources [a, b] send a.
            if (adData.getResources().isEmpty()){
                startIntent.putExtra("imp_url",  adData.getAdUrl());

            }else{
                startIntent.putExtra("imp_url",  adData.getResources().get(0));
            }
            context.startActivity(startIntent);

        } else {
            // Calling show before a successful load fails with 2007 and launches nothing.
            owner.onAdFailed(this, "2007");
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void destroy() {
        context = null;
        InteractiveAdManager.getInstance().removeListener(placementId);
    }

    @Override
    public void onUrlsReceived(List<URL> urls) {
        Iterator<URL> iterator = urls.iterator();
        // Each URL counts once whenever FileUtil finds a non-empty cache path for it.
        int cacheCount = 0;
        while (iterator.hasNext()){
            URL url = iterator.next();
            // getCachePath resolves against the context stored by load, so that call must
            // come before this callback.
            if (!TextUtils.isEmpty(FileUtil.getCachePath(context, url.toString()))){
                cacheCount++;
            }
        }

        // Ready once at least half of the resources are cached locally.
        ready = cacheCount * 2 >= urls.size() ;

        // For example, 3 URLs with 2 cached gives 4 >= 3, so the ad loads; with only 1 cached, 2 <
        // 3 fails with 2001. An empty list gives 0 >= 0 and counts as ready.
        if (ready){
            owner.onAdLoaded(this);
        }else{
            owner.onAdFailed(this, "2001");
        }
    }
}
