/*
 * Checks the interactive format and the caching behind it. A load fetches a campaign from /cl,
 * caches its HTML page together with the stylesheet and images, then reports ready, and show opens
 * that page in InteractiveActivity. Pages with a nonzero pop_space are expected to be preloaded
 * during AdtAds.init into a P-<id> file under the root folder plus cached creatives, which a later
 * load or VideoService call uses without fetching. The last tests cover the max_impr cap and the
 * stylesheet scanner.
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
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import adserver.StandInAdServer;

import com.aiming.mdt.sdk.ad.interactivead.IInteractiveEvent;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveActivity;
import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The interactive ad, the two campaign preloads AdtAds.init starts, and the impression cap. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveTest {
    private static final String CREATIVES = SERVER.url() + "/creatives/";

    private static boolean cached(Context context, String... names) {
        for (String name : names) {
            // getCachePath gives null for a URL that is not cached, so one missing name makes the
            // check false; with no names at all, the result is true.
            if (FileUtil.getCachePath(context, CREATIVES + name) == null) {
                return false;
            }
        }
        return true;
    }

    private static List<StandInAdServer.Req> campaignRequests(String pid) {
        List<StandInAdServer.Req> result = new ArrayList<>();
        for (StandInAdServer.Req req : SERVER.requests("/cl")) {
            // The closing quote in the pattern keeps pid "5" from matching "52"; requests without
            // a body are skipped.
            if (req.json != null && req.json.contains("\"pid\":\"" + pid + "\"")) {
                result.add(req);
            }
        }
        return result;
    }

    private static IInteractiveEvent loadReady(Activity activity, String pid) {
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        IInteractiveEvent ad = AdFactory.getInstance().createInteractiveEvent(activity, pid, calls);
        ad.load(activity);
        await("ready " + pid, () -> calls.has("ready"));
        return ad;
    }

    // pop_space 0: the interactive preload leaves this placement alone, so load fetches it (/cl v=7).
    @Test
    public void loadCachesThePageAndShowOpensItInInteractiveActivity() {
        Activity activity = start(page(50, 0, "{}"));
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        IInteractiveEvent ad = AdFactory.getInstance().createInteractiveEvent(activity, "50", calls);
        ad.show(activity);
        // A show before any load must start no activity and leave the listener untouched, as the
        // final [ready] check confirms.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ad.load(activity);
        await("ready", () -> calls.has("ready"));
        // Ready must not come before the page, its stylesheet and both images are all in the
        // cache.
        assertTrue(ad.isReady() && cached(activity, "page.html", "page.css", "image.png", "icon.png"));
        ad.show(activity);
        // Robolectric only records started intents, so the activity is built from that intent by
        // hand.
        InteractiveActivity shown = Robolectric.buildActivity(InteractiveActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView is the content's first child and must have loaded the page's server URL.
        assertEquals(CREATIVES + "page.html", shadowOf(webView).getLastLoadedUrl());
        await("impression", () -> !SERVER.requests("/track/imp").stream()
                .filter(r -> "cid=5001".equals(r.query)).toList().isEmpty());
        assertEquals("[ready]", calls.calls.toString());
    }

    // The init preload of page 5 and the two loads share ResourcePreloader: no pass may drop another's callback.
    @Test
    public void twoLoadsRightAfterInitWithAPreloadBothGetReady() {
        // Page 5's pop_space 3 starts a preload during init, and both loads are issued at once
        // without waiting, so they overlap with it.
        Activity activity = start(page(5, 3, "{}"), page(50, 0, "{}"));
        AdTestSupport.Calls first = new AdTestSupport.Calls();
        AdTestSupport.Calls second = new AdTestSupport.Calls();
        AdFactory.getInstance().createInteractiveEvent(activity, "5", first).load(activity);
        AdFactory.getInstance().createInteractiveEvent(activity, "50", second).load(activity);
        await("both ready", () -> first.has("ready") && second.has("ready"));
    }

    @Test
    public void aCampaignWithoutResourcesFails2001() {
        Activity activity = start(page(51, 0, "{}"));
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        AdFactory.getInstance().createInteractiveEvent(activity, "51", calls).load(activity);
        await("fail", () -> !calls.calls.isEmpty());
        assertEquals("[fail:2001]", calls.calls.toString());
    }

    @Test
    public void thePreloadedPageServesTheLoadAndShowDropsTheCampaign() {
        Activity activity = start(page(5, 3, "{}"));
        // P-5 is the file the preload writes for placement 5, and show must delete it.
        File campaigns = new File(FileUtil.getRootFile(activity), "P-5");
        await("preload", () -> campaigns.exists() && cached(activity, "page.html", "page.css", "image.png", "icon.png"));
        // The number of v=7 /cl requests for pid 5 must be the same before and after the load, so
        // the load used the preloaded campaign.
        long loads = campaignRequests("5").stream().filter(r -> r.query.startsWith("v=7")).count();
        loadReady(activity, "5").show(activity);
        assertEquals(loads, campaignRequests("5").stream().filter(r -> r.query.startsWith("v=7")).count());
        assertFalse(campaigns.exists());
    }

    @Test
    public void theVideoPreloadServesTheCampaignAndTheVideo() {
        Activity activity = start(page(4, 2, "{}"));
        String video = CREATIVES + "video.mp4";
        // The preloaded video is looked up under its URL with "preload" appended.
        await("preload", () -> new File(FileUtil.getRootFile(activity), "P-4").exists()
                && FileUtil.getCachePath(activity, video + "preload") != null);
        List<String> got = new ArrayList<>();
        // Only the placement id is set, and the campaign that comes back must be 401.
        PlacementInfo placementInfo = new PlacementInfo();
        placementInfo.setPlacementId("4");
        VideoService.getInstance().load(activity, placementInfo, new CampaignCache.CacheListener() {
            @Override public void onCampaignCached(AdInfo2 campaign) { got.add(campaign.getCampaignId()); }
            @Override public void onCacheError(String message) { got.add(message); }
        });
        VideoService.getInstance().downloadAsync(activity, video, new VideoService.CacheCallback() {
            @Override public void onCached(String path) { got.add(path); }
            @Override public void onError(String message) { got.add(message); }
        });
        // Both answer at once, from the files: a fetch would answer later, from LoadExecutor.
        assertEquals(List.of("401", FileUtil.getCachePath(activity, video + "preload")), got);
    }

    @Test
    public void aCampaignShownMaxImprTimesIsSentAsCidAndLeftOut() {
        // substring(1) drops page's opening brace, giving {"max_impr":2,"id":52,...} as the page.
        Activity activity = start("{\"max_impr\":2," + page(52, 0, "{}").substring(1));
        loadReady(activity, "52").show(activity);
        loadReady(activity, "52").show(activity);
        loadReady(activity, "52").show(activity);
        // Index 0 is the first load. After one show cids is still empty; after the second show,
        // campaign 5201 has reached max_impr 2 and is listed.
        List<StandInAdServer.Req> requests = campaignRequests("52");
        assertTrue(requests.get(1).json.contains("\"cids\":[]"));
        assertTrue(requests.get(2).json.contains("\"cids\":[5201]"));
        // With 5201 left out, the third show must bring an impression for 5202.
        await("impression of the other campaign", () -> !SERVER.requests("/track/imp").stream()
                .filter(r -> "cid=5202".equals(r.query)).toList().isEmpty());
        // page 5's id is the start of 52's: 52's impressions are not counted for it
        AdConfig five = new AdConfig();
        five.setId(5);
        five.setMaxImpr(2);
        assertEquals(0, PlacementLoader.getInstance().getCampaignCids(activity, five).length());
    }

    @Test
    public void stylesheetsLinkedOnOneLineAndOnesThatImportEachOtherAreAllTaken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File page = new File(context.getCacheDir(), "minified.html");
        // Both links sit on one line, and of the pair that import each other, only loop-a.css is
        // linked.
        IOUtil.cacheFile(page, "<link rel=\"stylesheet\" href=\"page.css\"><link rel=\"stylesheet\" href=\"loop-a.css\">"
                .getBytes("UTF-8"));
        // Relative hrefs resolve against the base URL, and loop-b.css can only be reached through
        // loop-a.css.
        Set<URL> urls = CssPreloader.preloadCss(context, new URL(CREATIVES + "minified.html"), page, new HashSet<URL>());
        // Sorting makes the check independent of set order, and each name appearing once shows the
        // import loop ended.
        assertEquals("[loop-a.css, loop-b.css, page.css]",
                urls.stream().map(u -> u.toString().substring(CREATIVES.length())).sorted().toList().toString());
    }
}
