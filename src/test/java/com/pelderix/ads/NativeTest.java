/*
 * Tests native ads from load through view binding. load starts the SDK with a page whose slots
 * come before the own campaign, creates the event and waits for the first callback. The ad's
 * content arrives through Calls.adInfo, and registerView binds it onto a NativeAdView that adView
 * fills with five views. Tests check what registerView adds, impressions, clicks, and the codes
 * given for a missing placement, context or ad.
 */
package com.pelderix.ads;

import static com.pelderix.ads.AdTestSupport.SERVER;
import static com.pelderix.ads.AdTestSupport.await;
import static com.pelderix.ads.AdTestSupport.page;
import static com.pelderix.ads.AdTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.AdtAdMarketView;
import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeTest {
    private final AdTestSupport.Calls calls = new AdTestSupport.Calls();
    /**
     * Set by load or start; adView and registerAndClick need one of them to have run first.
     */
    private Activity activity;

    /** A page whose own network has weight 0, so the given network slots come first. */
    private INativeEvent load(int id, String slots) {
        // Every call starts the SDK again with a fresh Activity, so one test can load two pages.
        activity = start(page(id, 0, slots).replace("\"weights\":1", "\"weights\":0"));
        INativeEvent event = AdFactory.getInstance().createNativeEvent(activity, String.valueOf(id), calls);
        event.load();
        await("a native result", () -> !calls.calls.isEmpty());
        return event;
    }

    /** A NativeAdView holding title, description, icon, call-to-action and media views. */
    private NativeAdView adView() {
        NativeAdView view = new NativeAdView(activity);
        view.setTitleView(new TextView(activity));
        view.setDescView(new TextView(activity));
        view.setIconView(new ImageView(activity));
        view.setCallToActionView(new Button(activity));
        view.setMediaView(new MediaView(activity));
        // Children are title, description, icon, call-to-action and media at indexes 0 to 4;
        // anything registerView adds comes after them.
        view.addView(view.getTitleView());
        view.addView(view.getDescView());
        view.addView(view.getIconView());
        view.addView(view.getCallToActionView());
        view.addView(view.getMediaView());
        return view;
    }

    private NativeAdView registerAndClick(INativeEvent event) {
        NativeAdView view = adView();
        event.getNativeViewEvent(activity).registerView(view);
        view.getCallToActionView().performClick();
        await("click", () -> calls.has("click"));
        return view;
    }

    @Test
    public void ownCampaignIsShownCountedOnceAndClicked() {
        INativeEvent event = load(2, "{}");
        assertEquals("[ready]", calls.calls.toString());
        // onADReady(AdInfo) stored adInfo, so these values are the own campaign of page 2.
        assertEquals("Native title", calls.adInfo.getTitle());
        assertEquals("Native description", calls.adInfo.getDesc());
        assertEquals(SERVER.url() + "/creatives/icon.png", calls.adInfo.getIconUrl());
        assertEquals("install", calls.adInfo.getCallToActionText());
        NativeAdView view = adView();
        event.getNativeViewEvent(activity).registerView(view);
        // For the own campaign, the media view holds an ImageView and registerView appends an
        // AdtAdMarketView as the last child.
        assertTrue(view.getMediaView().getChildAt(0) instanceof ImageView);
        assertTrue(view.getChildAt(view.getChildCount() - 1) instanceof AdtAdMarketView);
        // The view is attached, detached and attached again, and the last assertion still demands
        // a single impression.
        activity.setContentView(view);
        activity.setContentView(new TextView(activity));
        activity.setContentView(view);
        await("impression", () -> impressions() > 0);
        // Clicking the title, not only the call-to-action, counts as a click and opens the click
        // URL for cid 201.
        view.getTitleView().performClick();
        assertEquals("[ready, click]", calls.calls.toString());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SERVER.url() + "/track/click?cid=201", opened.getDataString());
        assertEquals(1, impressions());
        event.destroy();
    }

    @Test
    public void aViewAlreadyOnScreenIsCountedWhenRegistered() {
        INativeEvent event = load(1, "{}");
        NativeAdView view = adView();
        // The view is on screen before registerView, so registering alone must bring the
        // impression for cid 101.
        activity.setContentView(view);
        long before = SERVER.requests("/track/imp").stream().filter(r -> "cid=101".equals(r.query)).count();
        event.getNativeViewEvent(activity).registerView(view);
        await("impression", () -> SERVER.requests("/track/imp").stream().filter(r -> "cid=101".equals(r.query)).count() > before);
    }

    private static long impressions() {
        return SERVER.requests("/track/imp").stream().filter(r -> "cid=201".equals(r.query)).count();
    }

    @Test
    public void admobAdIsBoundAndClicked() {
        INativeEvent event = load(21, "{\"1\":{\"value\":\"admob-unit\",\"index\":1}}");
        assertEquals("[ready]", calls.calls.toString());
        registerAndClick(event);
        assertEquals("[ready, click]", calls.calls.toString());
        event.destroy();
    }

    @Test
    public void facebookAdIsBoundAndClicked() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // The package is installed on the application's package manager before load creates a new
        // Activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        INativeEvent event = load(22, "{\"2\":{\"value\":\"fb-unit\",\"index\":1}}");
        assertEquals("[ready]", calls.calls.toString());
        NativeAdView view = registerAndClick(event);
        // The media view's first child must be that network library's own MediaView class rather
        // than an ImageView.
        assertTrue(view.getMediaView().getChildAt(0) instanceof com.facebook.ads.MediaView);
        assertEquals("[ready, click]", calls.calls.toString());
        event.destroy();
    }

    @Test
    public void mopubAdIsBoundAndClicked() {
        // System properties are JVM-wide, so the property is cleared straight after load to keep
        // it away from later tests.
        System.setProperty("mopub.mainImageUrl", SERVER.url() + "/creatives/image.png");
        INativeEvent event = load(23, "{\"8\":{\"value\":\"mopub-unit\",\"index\":1}}");
        System.clearProperty("mopub.mainImageUrl");
        assertEquals("[ready]", calls.calls.toString());
        NativeAdView view = registerAndClick(event);
        assertTrue(view.getMediaView().getChildAt(0) instanceof ImageView);
        assertEquals("[ready, click]", calls.calls.toString());
        event.destroy();
    }

    @Test
    public void waterfallAnnouncesTheNextNetworkOrFailsWithTheLastCode() {
        // Slot 1 returns nofill and weight 0 puts the own campaign next, so ready still arrives
        // with page 2's title.
        load(2, "{\"1\":{\"value\":\"nofill\",\"index\":1}}");
        assertEquals("[ready]", calls.calls.toString());
        assertEquals("Native title", calls.adInfo.getTitle());
        // Cleared so the second load's callbacks are checked alone, since the same Calls instance
        // is reused.
        calls.calls.clear();
        load(29, "{\"8\":{\"value\":\"nofill\",\"index\":1}}");
        // Exactly one /cl request for pid 29 is expected, and the listener sees only fail:2001
        // after the label 8 slot returns nofill.
        assertEquals(1, SERVER.requests("/cl").stream().filter(r -> r.json.contains("\"pid\":\"29\"")).count());
        assertEquals("[fail:2001]", calls.calls.toString());
    }

    @Test
    public void unknownPlacementFailsWith2003() {
        activity = start(page(24, 0, "{}"));
        // For unknown id 2999, the null return and fail:2003 arrive without any await.
        assertNull(AdFactory.getInstance().createNativeEvent(activity, "2999", calls));
        assertEquals("[fail:2003]", calls.calls.toString());
    }

    @Test
    public void viewEventWithoutContextFailsWith2008() {
        activity = start(page(24, 0, "{}"));
        assertNull(AdFactory.getInstance().createNativeEvent(activity, "24", calls).getNativeViewEvent(null));
        assertEquals("[fail:2008]", calls.calls.toString());
    }

    @Test
    public void viewEventBeforeAnyAdFailsWith2007() {
        activity = start(page(24, 0, "{}"));
        // No load was called, so there is no ad to bind: the result is null and the listener gets
        // fail:2007.
        assertNull(AdFactory.getInstance().createNativeEvent(activity, "24", calls).getNativeViewEvent(activity));
        assertEquals("[fail:2007]", calls.calls.toString());
    }
}
