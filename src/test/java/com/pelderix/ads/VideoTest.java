/*
 * Plays rewarded video placements end to end against SERVER. start installs pages, AdFactory
 * builds an IVideoEvent, load waits for a ready call, and show either starts VideoActivity for the
 * own network or plays an outside unit. Every listener call is recorded in order as a string such
 * as "ready:40" or "finish:40:true". Some tests hold the LoadExecutor pool or the main looper to
 * force an order of results, and one swaps AdConfigHelper's static configStore by reflection and
 * then puts it back.
 */
package com.pelderix.ads;

import static com.pelderix.ads.AdTestSupport.SERVER;
import static com.pelderix.ads.AdTestSupport.await;
import static com.pelderix.ads.AdTestSupport.page;
import static com.pelderix.ads.AdTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import adserver.StandInAdServer;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.videoad.VideoActivity;
import com.aiming.mdt.sdk.ad.videoad.event.IVideoEvent;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    // The activity's content, to see at each finish whether the danmaku overlay is over it.
    private ViewGroup content;
    /**
     * Records "overlay:N", where N is the content's child count, just before each finish is
     * recorded, so the list shows whether the overlay was still attached at that moment.
     */
    private final AdTestSupport.Calls calls = new AdTestSupport.Calls() {
        @Override
        public void onAdFinish(String pid, boolean completed) {
            // JUnit makes a new instance for each test, so content is null unless the test sets
            // it, and then no overlay entry is added.
            if (content != null) {
                this.calls.add("overlay:" + content.getChildCount());
            }
            super.onAdFinish(pid, completed);
        }
    };

    // A page whose one outside unit comes first (the own network's weight 0 puts it last), with danmaku on.
    private static String outsideFirst(int pid, String label, String unit) {
        return page(pid, 2, "{\"" + label + "\":{\"value\":\"" + unit + "\",\"index\":1}}")
                .replace("\"weights\":1", "\"weights\":0,\"admuing\":true");
    }

    private IVideoEvent loadReady(Activity activity, String pid, String extra) {
        IVideoEvent video = AdFactory.getInstance().createVideoEvent(activity, pid, calls);
        // The third argument, the extra, is what the own network's postback later sends as
        // content, as the /vpc check below shows.
        video.load(activity, pid, extra);
        await("ready " + pid, () -> calls.has("ready:" + pid));
        assertTrue(video.isReady(pid));
        return video;
    }

    @Test
    public void ownVideoPlaysInVideoActivityAndFinishesThroughThePostback() {
        // With no outside slots, the own network's video is the only item.
        Activity activity = start(page(40, 2, "{}").replace("\"weights\":1", "\"weights\":1,\"admuing\":true"));
        IVideoEvent video = loadReady(activity, "40", "reward-40");
        video.show(activity, "40");
        assertFalse(video.isReady("40"));
        // show starts VideoActivity through an intent; the shadow application hands that intent
        // back so the test can build the activity itself.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ViewGroup screen = player.findViewById(android.R.id.content);
        // The VideoView sits as the first child of the first view in the activity's content.
        VideoView view = (VideoView) ((ViewGroup) screen.getChildAt(0)).getChildAt(0);
        assertEquals(intent.getStringExtra("videoFilePath"), shadowOf(view).getVideoPath());
        // There are two children while the video plays; after completion one of them is removed,
        // leaving one.
        assertEquals(2, screen.getChildCount());
        view.performClick();
        // The completion listener is called by hand to end playback.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals(1, screen.getChildCount());
        await("finish", () -> calls.has("finish:40:true"));
        assertEquals(Arrays.asList("ready:40", "click:40", "finish:40:true"), calls.calls);
        List<StandInAdServer.Req> vpc = SERVER.requests("/vpc");
        // The last /vpc postback carries the extra given to load as its content.
        assertTrue(vpc.get(vpc.size() - 1).json.contains("\"content\":\"reward-40\""));
        assertTrue(SERVER.requests("/track/imp").stream().anyMatch(r -> "cid=4001".equals(r.query)));
        // The play report with event=complete can arrive after finish, so it is awaited as well.
        await("play reported", () -> SERVER.requests("/videotr").stream().anyMatch(r -> r.query.endsWith("&event=complete")));
        video.destroyAll(activity);
    }

    // Loads the placement's outside unit, shows it and checks ready, click, overlay and reward.
    private void showsOutsideUnit(int pid, String label, String unit) {
        String id = Integer.toString(pid);
        Activity activity = start(outsideFirst(pid, label, unit));
        // Set before loading so the finish hook can count the overlay.
        content = activity.findViewById(android.R.id.content);
        IVideoEvent video = loadReady(activity, id, null);
        video.show(activity, id);
        await("finish", () -> calls.has("finish:" + id + ":true"));
        // The overlay goes away only after finish, so its removal is awaited separately.
        await("overlay hidden", () -> content.getChildCount() == 0);
        // overlay:1 sits between click and finish, so the overlay was still over the content when
        // the completed finish came in.
        assertEquals(Arrays.asList("ready:" + id, "click:" + id, "overlay:1", "finish:" + id + ":true"), calls.calls);
        assertFalse(video.isReady(id));
    }

    @Test
    public void appLovinUnit() {
        // The four unit tests differ only in the slot label (7, 6, 3 or 4) and in the unit id
        // placed ahead of the own video.
        showsOutsideUnit(41, "7", "lovin-zone-click");
    }

    @Test
    public void adColonyUnit() {
        showsOutsideUnit(42, "6", "colony-zone-click");
    }

    @Test
    public void unityUnit() {
        showsOutsideUnit(47, "3", "unity-47-click");
    }

    @Test
    public void vungleUnit() {
        showsOutsideUnit(48, "4", "vungle-48-click");
    }

    @Test
    public void laterUnitIsAnnouncedOnceAsSoonAsItIsTheLastResult() {
        // The first unit fails at once; the own video loads second, the last result, and is announced
        // then, not by the 2 s timer. The pool's 5 threads are held until that failure is in, so the
        // init preload and the own load cannot finish first.
        CountDownLatch hold = new CountDownLatch(1);
        // Five tasks each block a pool thread on hold for at most 10 s, so no load on LoadExecutor
        // can run until hold is released.
        for (int i = 0; i < 5; i++) {
            LoadExecutor.execute(() -> {
                try {
                    hold.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt is turned into a test failure, so the thread cannot be freed
                    // early without notice.
                    throw new AssertionError(e);
                }
            });
        }
        Activity activity = start(outsideFirst(43, "6", "colony-nofill"));
        long begin = System.nanoTime();
        IVideoEvent video = AdFactory.getInstance().createVideoEvent(activity, "43", calls);
        video.load(activity, "43", null);
        // Running the main looper now delivers the AdColony no-fill while the pool is still
        // blocked, so that failure is in before any load finishes.
        shadowOf(Looper.getMainLooper()).idle();
        hold.countDown();
        await("ready 43", () -> calls.has("ready:43"));
        // Ready came within 2 s of the start, so the own video's load announced it, not the timer.
        assertTrue(System.nanoTime() - begin < 2000000000L);
        // Waiting past 2.5 s gives the 2 s timer time to fire; the call list checked below must
        // still hold only one ready.
        await("the ready timer", () -> System.nanoTime() - begin > 2500000000L);
        assertTrue(video.isReady("43"));
        video.show(activity, "43");
        assertEquals("43", shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("placementId"));
        assertEquals(Arrays.asList("ready:43"), calls.calls);
    }

    @Test
    public void anAdColonyRewardReachesTheUnitShownNotTheOneLoadedLast() {
        Activity activity = start(outsideFirst(42, "6", "colony-zone-42"), outsideFirst(43, "6", "colony-zone-43"));
        IVideoEvent video = loadReady(activity, "42", null);
        loadReady(activity, "43", null);
        video.show(activity, "42");
        // Any finish for 42 ends the wait, so a finish with completed false fails on the next
        // assertion instead of timing out.
        await("finish", () -> calls.calls.stream().anyMatch(c -> c.startsWith("finish:42")));
        assertTrue(calls.has("finish:42:true"));
        video.destroyAll(activity);
    }

    @Test
    public void theReadyTimerAnnouncesOnTheMainThread() throws InterruptedException {
        // The first unit's no-fill waits on the main looper, so the own video, loading meanwhile,
        // can only be announced by the 2 s timer before the looper runs again.
        Activity activity = start(outsideFirst(43, "6", "colony-nofill"));
        List<Boolean> onMain = new CopyOnWriteArrayList<>();
        IVideoEvent video = AdFactory.getInstance().createVideoEvent(activity, "43", new AdTestSupport.Calls() {
            @Override
            public void onADReady(String pid) {
                // Records only whether the ready call ran on the main looper.
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        video.load(activity, "43", null);
        // The test thread sleeps past the 2 s timer without running the main looper, so the queued
        // no-fill cannot be handled first.
        Thread.sleep(3000);
        await("ready", () -> !onMain.isEmpty());
        assertEquals(Arrays.asList(true), onMain);
        video.destroyAll(activity);
    }

    @Test
    public void aVideoDownloadThatThrowsReportsAnError() {
        // getCacheDir throws on this context, so the download task fails before it can cache
        // anything.
        Context storageError = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getCacheDir() {
                throw new IllegalStateException("no storage");
            }
        };
        List<String> got = new ArrayList<>();
        // run() is called on this thread, so the callback has fired by the time it returns.
        new VideoDownloadTask(VideoService.getInstance(), storageError, SERVER.url() + "/creatives/video.mp4",
                new VideoService.CacheCallback() {
                    @Override public void onCached(String path) { got.add(path); }
                    @Override public void onError(String message) { got.add(message); }
                }).run();
        // The exception's message reaches onError, and onCached is never called.
        assertEquals(Arrays.asList("no storage"), got);
    }

    @Test
    public void twoVunglePlacementsLoadedOneAfterTheOtherBothGetReady() {
        Activity activity = start(outsideFirst(48, "4", "vungle-48"), outsideFirst(49, "4", "vungle-49"));
        AdFactory.getInstance().createVideoEvent(activity, "48", calls).load(activity, "48", null);
        AdFactory.getInstance().createVideoEvent(activity, "49", calls).load(activity, "49", null);
        await("both ready", () -> calls.has("ready:48") && calls.has("ready:49"));
    }

    @Test
    public void failureOfEveryUnitReachesTheListener() {
        Activity activity = start(page(45, 2, "{\"7\":{\"value\":\"lovin-nofill\",\"index\":1}}"));
        IVideoEvent video = AdFactory.getInstance().createVideoEvent(activity, "45", calls);
        video.load(activity, "45", null);
        await("fail", () -> !calls.calls.isEmpty());
        // Both the AppLovin unit and the own network fail, and only one failure, 2001, reaches the
        // listener.
        assertEquals(Arrays.asList("fail:2001"), calls.calls);
        assertFalse(video.isReady("45"));
    }

    @Test
    public void failedPostbackGives2016() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init is called directly so that the sdk host can point at /gone on SERVER, which makes
        // the postback fail.
        AdtAds.init(activity, "appkey", "{\"hosts\":{\"sdk\":\"" + SERVER.url() + "/gone\"},\"values\":{\"3\":\"game\"},"
                + "\"pages\":[" + outsideFirst(46, "3", "unity-46") + "]}");
        loadReady(activity, "46", "reward-46").show(activity, "46");
        await("fail", () -> calls.has("fail:2016"));
        // The failed postback takes the place of the finish: only 2016 follows ready.
        assertEquals(Arrays.asList("ready:46", "fail:2016"), calls.calls);
    }

    @Test
    public void noUnitsShowBeforeReadyAndNoSettingsFail() throws Exception {
        // The page has pop_space 0 and no slots, so the video loader gets no items and both the
        // load and the early show fail with 2009.
        Activity activity = start(page(44, 0, "{}"));
        IVideoEvent video = AdFactory.getInstance().createVideoEvent(activity, "44", calls);
        video.load(activity, "44", null);
        video.show(activity, "44");
        Field store = AdConfigHelper.class.getDeclaredField("configStore");
        store.setAccessible(true);
        Object settings = store.get(null);
        // With the static settings set to null, load fails with 1001.
        store.set(null, null);
        video.load(activity, "44", null);
        // Put back before the assertion, so a mismatch does not leave the settings null for later
        // tests.
        store.set(null, settings);
        assertEquals(Arrays.asList("fail:2009", "fail:2009", "fail:1001"), calls.calls);
    }
}
