/*
 * Gives the tests one way to start the SDK. page builds one placement object, and start wraps
 * pages into the settings JSON that AdtAds.init receives; its hosts point at SERVER, so tests can
 * count every request the SDK makes. await drives the main looper while polling a condition, and
 * tests use it to wait for callbacks and server requests. Calls serves as the listener for every
 * ad type, and tests compare the strings it records.
 */
package com.pelderix.ads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import adserver.StandInAdServer;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.bean.AdInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the SDK as an app does, against the stand-in ad server, and records listener calls. */
public final class AdTestSupport {
    /**
     * Started once when this class loads and shared by every test that uses it, so its recorded
     * requests include earlier tests' requests, and tests compare against counts they take first.
     */
    public static final StandInAdServer SERVER = StandInAdServer.start();

    private AdTestSupport() {
    }

    /** A page of the settings: slots is the "mplacements" object, e.g. {"1":{"value":"u","index":1}}. */
    public static String page(int id, int popSpace, String slots) {
        // page(1, 0, "{}") gives
        // {"id":1,"pop_space":0,"weights":1,"ad_mark":1,"ic_url":"<server>/track/ic","mplacements":{}};
        // tests replace the literal "weights":1 to set weight 0.
        return "{\"id\":" + id + ",\"pop_space\":" + popSpace + ",\"weights\":1,\"ad_mark\":1,\"ic_url\":\""
                + SERVER.url() + "/track/ic\",\"mplacements\":" + slots + "}";
    }

    /** Builds an Activity and calls AdtAds.init with settings whose hosts are the stand-in server. */
    public static Activity start(String... pages) {
        // setup() takes the Activity through create, start and resume, so init receives a resumed
        // Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both hosts, sdk and tk, are the server; the pages are joined with commas, so start(a, b)
        // yields "pages":[a,b].
        String settings = "{\"hosts\":{\"sdk\":\"" + SERVER.url() + "\",\"tk\":\"" + SERVER.url()
                + "\"},\"ready\":true,\"length\":2,\"values\":{\"3\":\"game\",\"4\":\"vungle\",\"6\":\"colony\","
                + "\"7\":\"lovin\"},\"pages\":[" + String.join(",", pages) + "]}";
        AdtAds.init(activity, "appkey", settings);
        return activity;
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each idle, so one that is already true returns at once.
        // Otherwise the deadline is checked first, then queued main-looper work runs, then a 10 ms
        // sleep gives other threads time.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every listener of the five formats, recording each call as "name" or "name:argument". */
    public static class Calls implements BannerAdListener, NativeAdListener, InterstitialAdListener,
            InteractiveAdListener, VideoAdListener {
        /**
         * CopyOnWriteArrayList lets await's condition read the list while another thread adds to
         * it, without ConcurrentModificationException.
         */
        public final List<String> calls = new CopyOnWriteArrayList<>();
        public AdInfo adInfo;

        public boolean has(String call) {
            return calls.contains(call);
        }

        @Override public void onADReady() { calls.add("ready"); }
        @Override public void onADClick() { calls.add("click"); }
        @Override public void onADClose() { calls.add("close"); }
        @Override public void onADFail(String error) { calls.add("fail:" + error); }
        /**
         * Both ready overloads record plain "ready", and this one also keeps the AdInfo that the
         * native tests read. The String overload records "ready:pid", which has("ready") does not
         * match.
         */
        @Override public void onADReady(AdInfo info) { adInfo = info; calls.add("ready"); }
        @Override public void onADClick(AdInfo info) { calls.add("click"); }
        @Override public void onADReady(String pid) { calls.add("ready:" + pid); }
        @Override public void onADClick(String pid) { calls.add("click:" + pid); }
        @Override public void onAdFinish(String pid, boolean completed) { calls.add("finish:" + pid + ":" + completed); }
    }
}
