/*
 * Starts Unity Ads once, using the app ID stored under key "3" in the ConfigStore values. A lock
 * with a check on both sides of it keeps the start to one call. When a zone becomes ready, the
 * listener passes the zone id to CampaignScriptRunner.fetchPlacementCampaign, together with a
 * WebViewPackageResolver for that zone and activity. SDK errors are logged, and the other
 * callbacks do nothing.
 */
package com.pelderix.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UnityAdsInitializer {
    private static boolean initialized = false;
    private static Lock initLock = new ReentrantLock();

    public static void initialize(final Activity activity, ConfigStore configStore) {
        // Fast path that skips the lock once the SDK or this class reports it is started.
        if (UnityAds.isInitialized() || initialized) {
            return;
        }
        initLock.lock();
        try {
            // Checked again under the lock, because another thread may have started the SDK while
            // this one waited.
            if (UnityAds.isInitialized() || initialized) {
                return;
            }
            //从配置中获取APP ID
            String unityPubAppId = configStore.getValues().get("3");
            UnityAds.initialize(activity, unityPubAppId, new IUnityAdsExtendedListener() {
                @Override
                public void onUnityAdsReady(String zoneId) {
                    CampaignScriptRunner.fetchPlacementCampaign(zoneId, new WebViewPackageResolver(zoneId, activity));
                }

                @Override
                public void onUnityAdsClick(String zoneId) {

                }

                @Override
                public void onUnityAdsPlacementStateChanged(String zoneId, UnityAds.PlacementState state, UnityAds.PlacementState myPlacementState) {

                }

                @Override
                public void onUnityAdsStart(String zoneId) {

                }

                @Override
                public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {

                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    Logger.logDebug("UnityAds failed message :" + message);
                }
            });
            // Set as soon as initialize returns, so a later onUnityAdsError does not allow another
            // attempt.
            initialized = true;
        } finally {
            // Runs on the early return and on exceptions too, so the lock is never left held.
            initLock.unlock();
        }
    }
}
