/*
 * Keeps the app key and starts the SDK. init parses the settings through AdConfigHelper before
 * anything else. Only on success does it store the key and start the components, which read the
 * settings that AdConfigHelper now holds. runOnUiThread gives SDK code a way to reach the main
 * thread.
 */
package com.aiming.mdt.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.pelderix.ads.ConfigStore;
import com.pelderix.ads.InterActiveAdService;
import com.pelderix.ads.Logger;
import com.pelderix.ads.PreloadWebView;
import com.pelderix.ads.UnityAdsInitializer;
import com.pelderix.ads.VideoService;
import com.pelderix.ads.VungleInitializer;

/**
 * The SDK's start: the app calls init once with its key and settings, then builds ads through
 * AdFactory.
 */
public class AdtAds {
    /**
     * Null until an init whose settings parse.
     */
    private static String appKey;

    /**
     * Parses the settings, then starts the pre-warmed WebView, the Unity and Vungle initialisers,
     * and the video and interactive campaign preloads on LoadExecutor. Settings that do not parse
     * start nothing, and the earlier settings, if any, stay in force.
     */
    public static void init(Activity activity, String appKey, String settingsJson) {
        ConfigStore store = AdConfigHelper.init(settingsJson);
        if (store == null) {
            return;
        }
        AdtAds.appKey = appKey;
        // The WebView, video and interactive preloads get the application context, which outlives
        // the activity. Only UnityAdsInitializer gets the activity itself.
        final Context app = activity.getApplicationContext();
        PreloadWebView.getInstance().preload(app);
        VungleInitializer.initVungle(app, store);
        UnityAdsInitializer.initialize(activity, store);
        // Each preload is its own task with its own catch, so a failing one neither stops the
        // other nor throws on the executor.
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoService.getInstance().preload(app);
                } catch (Exception e) {
                    Logger.logError("video preload error", e);
                }
            }
        });
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InterActiveAdService.getInstance().preload(app);
                } catch (Exception e) {
                    Logger.logError("interactive preload error", e);
                }
            }
        });
    }

    /**
     * The context is not used; every caller gets the same static key.
     */
    public static String getAppKey(Context context) {
        return appKey;
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts, even when already on the main thread, so the runnable runs after the
        // caller returns.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
