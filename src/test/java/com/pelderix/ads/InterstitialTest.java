/*
 * Tests interstitials through AdFactory, for the own campaign and for each network slot label,
 * taking every ad through load, an await on the first callback, show and destroy. Each test starts
 * the SDK with one page, so that page's slots decide what loads, and ownLast puts the own network
 * behind those slots. The own-campaign test builds InterstitialActivity from the recorded intent
 * to reach its WebView, click it and close it.
 */
package com.pelderix.ads;

import static com.pelderix.ads.AdTestSupport.SERVER;
import static com.pelderix.ads.AdTestSupport.await;
import static com.pelderix.ads.AdTestSupport.page;
import static com.pelderix.ads.AdTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final AdTestSupport.Calls calls = new AdTestSupport.Calls();

    // A page whose own network has weight 0, so the waterfall tries it last.
    private static String ownLast(int id, String slots) {
        // ownLast(3, "{}") differs from page(3, 1, "{}") only in "weights":0.
        return page(id, 1, slots).replace("\"weights\":1", "\"weights\":0");
    }

    private IInterstitialEvent load(Activity activity, int pid) {
        IInterstitialEvent ad = AdFactory.getInstance().createInterstitialEvent(activity, "" + pid, calls);
        ad.load(activity);
        // Waits for the first callback only; callers then assert what it was.
        await("load", () -> !calls.calls.isEmpty());
        return ad;
    }

    @Test
    public void ownCampaignIsPreloadedShownClickedAndClosed() {
        Activity activity = start(page(3, 1, "{}"));
        IInterstitialEvent ad = load(activity, 3);
        assertTrue(ad.isReady());
        long imps = impressions();
        ad.show(activity);
        // The count is compared with == against the value read before show, so exactly one
        // impression for cid 301 must follow.
        await("impression", () -> impressions() == imps + 1);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        ActivityController<InterstitialActivity> shown = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        ViewGroup content = shown.get().findViewById(android.R.id.content);
        // The WebView sits one level below the content's first child.
        WebView page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(SERVER.url() + "/creatives/page.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://link");
        assertEquals(SERVER.url() + "/track/click?cid=301",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // finish followed by the remaining lifecycle steps must produce close, after which the ad
        // is no longer ready.
        shown.get().finish();
        shown.pause().stop().destroy();
        assertEquals("[ready, click, close]", calls.calls.toString());
        assertFalse(ad.isReady());
        ad.destroy();
    }

    private static long impressions() {
        return SERVER.requests("/track/imp").stream().filter(r -> "cid=301".equals(r.query)).count();
    }

    private void network(int pid, String label, String unit) {
        Activity activity = start(ownLast(pid, "{\"" + label + "\":{\"value\":\"" + unit + "\",\"index\":1}}"));
        // The package is installed before the load for every label, not only for label 2.
        shadowOf(activity.getPackageManager()).installPackage(info("com.facebook.katana"));
        IInterstitialEvent ad = load(activity, pid);
        assertTrue(ad.isReady());
        ad.show(activity);
        // The sequence must end in close, so the await waits for close rather than for a count.
        await("close", () -> calls.has("close"));
        assertEquals("[ready, click, close]", calls.calls.toString());
        ad.destroy();
    }

    private static PackageInfo info(String name) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = name;
        return pi;
    }

    @Test
    public void admob() {
        // Pids 31 to 35 pair with labels 1, 2, 8, 7 and 3, one network each.
        network(31, "1", "admob-click");
    }

    @Test
    public void facebook() {
        network(32, "2", "fb-click");
    }

    @Test
    public void mopub() {
        network(33, "8", "mopub-click");
    }

    @Test
    public void applovin() {
        network(34, "7", "lovin-click");
    }

    @Test
    public void unity() {
        network(35, "3", "unity-click");
    }

    // Loads the placement, whose own campaign is to be the one ready, and shows it in InterstitialActivity.
    private void ownCampaignIsReadyAndShows(String page, int pid) {
        Activity activity = start(page);
        IInterstitialEvent ad = load(activity, pid);
        // The result must be exactly one ready and nothing else, so a failing slot ahead of the
        // own campaign must not leak a fail callback.
        assertEquals("[ready]", calls.calls.toString());
        ad.show(activity);
        // The class name of the next started activity shows that the own InterstitialActivity is
        // used.
        assertEquals(InterstitialActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ad.destroy();
    }

    @Test
    public void aNoFillNetworkIsFollowedByTheOwnCampaign() {
        ownCampaignIsReadyAndShows(ownLast(3, "{\"1\":{\"value\":\"admob-nofill\",\"index\":1}}"), 3);
    }

    // The page names three images of its own: the ad is ready once they are cached, not when they are queued.
    @Test
    public void anOwnPageWithImagesOfItsOwnIsReadyAndShows() {
        ownCampaignIsReadyAndShows(page(38, 1, "{}"), 38);
    }

    @Test
    public void showBeforeReadyDoesNothing() {
        Activity activity = start(ownLast(36, "{\"1\":{\"value\":\"admob\",\"index\":1}}"));
        IInterstitialEvent ad = AdFactory.getInstance().createInterstitialEvent(activity, "36", calls);
        // There is no await here: isReady and show are tried straight after load returns.
        ad.load(activity);
        assertFalse(ad.isReady());
        ad.show(activity);
        // A show while not ready must neither start an activity nor call the listener.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertTrue(calls.calls.isEmpty());
        ad.destroy();
    }

    @Test
    public void aShowFailureOfTheLoadedItemReachesTheListener() {
        Activity activity = start(ownLast(37, "{\"3\":{\"value\":\"unity-showfail\",\"index\":1}}"));
        IInterstitialEvent ad = load(activity, 37);
        // show receives the Application rather than an Activity, and the label 3 unit must turn it
        // into fail:2005 at once, right after ready.
        ad.show(activity.getApplication());
        assertEquals("[ready, fail:2005]", calls.calls.toString());
        ad.destroy();
    }
}
