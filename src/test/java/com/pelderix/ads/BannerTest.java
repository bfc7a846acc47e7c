/*
 * Drives banner placements end to end through AdFactory. Each test starts the SDK with its own
 * pages, loads into a container, and then checks the listener strings, the container's children
 * and the requests SERVER received. Placement 1 has only the own network, 11 and 12 hold one
 * network slot filled with "unit" or "nofill", and 10, 13 and 19 lead to failure codes. Request
 * counts are read before each action, because SERVER keeps requests from earlier tests.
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
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import adserver.StandInAdServer;

import com.aiming.mdt.sdk.ad.AdtAdMarketView;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.util.FileUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    // A page whose own network has weight 0, so the one slot of the label is always picked.
    private static String network(int id, String label, String unit) {
        // network(11, "1", "unit") gives id 11, pop_space 0, weights 0 and mplacements
        // {"1":{"value":"unit","index":1}}.
        return page(id, 0, "{\"" + label + "\":{\"value\":\"" + unit + "\",\"index\":1}}").replace("\"weights\":1", "\"weights\":0");
    }

    private static AdTestSupport.Calls load(Activity activity, ViewGroup container, String pid) {
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        AdFactory.getInstance().createBannerEvent(container, pid, calls).loadAndShow(activity, 320, 50);
        // Returns on the first callback of any kind, so callers assert on whatever arrived first.
        await("a callback", () -> !calls.calls.isEmpty());
        return calls;
    }

    // The requests to the path whose query and body hold every part.
    private static int count(String path, String... parts) {
        int n = 0;
        for (StandInAdServer.Req req : SERVER.requests(path)) {
            boolean all = true;
            for (String part : parts) {
                // Query and body are joined before searching, so a part may sit in either; with no
                // parts, every request counts.
                all &= (req.query + req.json).contains(part);
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    @Test
    public void ownBannerShowsTheCachedCampaignImageAndOpensTheAdUrlOnClick() {
        Activity activity = start(page(1, 0, "{}"));
        RelativeLayout container = new RelativeLayout(activity);
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        // These counts are taken before loading, so the awaits below look for an increase rather
        // than an absolute number.
        int imps = count("/track/imp", "cid=10");
        int reports = count("/lr", "\"mapp\":\"0\"", "\"pid\":\"1\"");
        IBannerEvent banner = AdFactory.getInstance().createBannerEvent(container, "1", calls);
        // With no network slots in the page, the factory is expected to return the own
        // BannerAdView.
        assertTrue(banner instanceof BannerAdView);
        banner.loadAndShow(activity, 640, 100);
        await("ready", () -> !calls.calls.isEmpty());
        assertEquals("[ready]", calls.calls.toString());
        // The own banner is expected to add the image first and an AdtAdMarketView second.
        assertTrue(container.getChildAt(0) instanceof ImageView);
        assertTrue(container.getChildAt(1) instanceof AdtAdMarketView);
        String image = SERVER.url() + "/creatives/image.png";
        // The creative is expected on disk under the root folder, in a file named by
        // HashUtil.hashUtf8 of its full URL.
        assertTrue(new File(FileUtil.getRootFile(activity), HashUtil.hashUtf8(image)).exists());
        await("load report", () -> count("/lr", "\"mapp\":\"0\"", "\"pid\":\"1\"") > reports);
        await("impression", () -> count("/track/imp", "cid=10") > imps);
        // The await only saw an increase, and this check demands exactly one more, so a duplicate
        // impression for one show fails the test.
        assertEquals(imps + 1, count("/track/imp", "cid=10"));
        // Clicking the image must record click and start an activity whose data begins with the
        // server's click URL for cid 10.
        container.getChildAt(0).performClick();
        assertEquals("[ready, click]", calls.calls.toString());
        String opened = shadowOf(activity.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(opened, opened.startsWith(SERVER.url() + "/track/click?cid=10"));
        banner.destroy();
    }

    // Fills the unit "unit", clicks the network's view, then fails the unit "nofill" with "2001".
    private static void networkBanner(Activity activity, String label, Class<?> type) {
        RelativeLayout container = new RelativeLayout(activity);
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        int reports = count("/lr", "\"mapp\":\"" + label + "\"", "\"pid\":\"11\"");
        IBannerEvent banner = AdFactory.getInstance().createBannerEvent(container, "11", calls);
        // The check compares getClass for equality rather than using instanceof, so a subclass of
        // the expected type fails.
        assertEquals(type, banner.getClass());
        banner.loadAndShow(activity, 320, 50);
        await("ready", () -> !calls.calls.isEmpty());
        // Child 0 is the network's view, and clicking it must add exactly one more callback.
        container.getChildAt(0).performClick();
        await("click", () -> calls.calls.size() == 2);
        assertEquals("[ready, click]", calls.calls.toString());
        // Two new /lr reports for this label and placement 11 are expected, and the await passes
        // only while the count equals that.
        await("load reports", () -> count("/lr", "\"mapp\":\"" + label + "\"", "\"pid\":\"11\"") == reports + 2);
        banner.destroy();
        // Placement 12 uses unit "nofill" and loads into a fresh container after the first banner
        // is destroyed.
        assertEquals("[fail:2001]", load(activity, new RelativeLayout(activity), "12").calls.toString());
    }

    @Test
    public void admobBanner() {
        networkBanner(start(network(11, "1", "unit"), network(12, "1", "nofill")), "1", BannerAdWrapper.class);
    }

    @Test
    public void facebookBannerReportsItsClick() {
        Activity activity = start(network(11, "2", "unit"), network(12, "2", "nofill"));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        // /track/ic is the ic_url that page writes, so a new request there shows the click was
        // reported to it.
        int clicks = SERVER.requests("/track/ic").size();
        networkBanner(activity, "2", BannerAd.class);
        await("click report", () -> SERVER.requests("/track/ic").size() > clicks);
    }

    @Test
    public void mopubBanner() {
        Activity activity = start(network(11, "8", "unit"), network(12, "8", "nofill"));
        networkBanner(activity, "8", MoPubBannerAd.class);
        // a container of another kind than RelativeLayout
        assertEquals("[ready]", load(activity, new FrameLayout(activity), "11").calls.toString());
    }

    @Test
    public void unknownPlacementFailsWith2003() {
        Activity activity = start(page(1, 0, "{}"));
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        // No await is needed: the null return and fail:2003 arrive during createBannerEvent
        // itself.
        assertNull(AdFactory.getInstance().createBannerEvent(new RelativeLayout(activity), "19", calls));
        assertEquals("[fail:2003]", calls.calls.toString());
    }

    @Test
    public void ownBannerWithoutContainerFailsWith2011() {
        Activity activity = start(page(1, 0, "{}"));
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        // Builds BannerAdView directly, with a null container and placement 1 taken from
        // PlacementSelector.
        new BannerAdView(null, PlacementSelector.getPlacement(activity, "1"), calls).loadAndShow(activity, 640, 100);
        await("fail", () -> !calls.calls.isEmpty());
        assertEquals("[fail:2011]", calls.calls.toString());
    }

    @Test
    public void placementWithoutCampaignFailsWith2001() {
        Activity activity = start(page(10, 0, "{}"));
        // Page 10 has no network slots, so only the own campaign is tried before the failure.
        assertEquals("[fail:2001]", load(activity, new RelativeLayout(activity), "10").calls.toString());
    }

    @Test
    public void campaignWithoutImageFailsWith2010() {
        Activity activity = start(page(13, 0, "{}"));
        assertEquals("[fail:2010]", load(activity, new RelativeLayout(activity), "13").calls.toString());
    }
}
