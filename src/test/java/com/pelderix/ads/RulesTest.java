/*
 * Each test sets up its own case and checks the result. Most install pages with
 * AdTestSupport.start, get a loader from AdFactory, and read the listener calls that
 * AdTestSupport.Calls records as strings such as "ready" or "fail:2001", polling with await when
 * the result comes later. The others call the core directly: AdConfigHelper.init parses a settings
 * string, HttpRequest.post reaches a failing path on SERVER, AdIdReader reads a SQLite database,
 * and ResourceLoader downloads a file whose cache path FileUtil must give back.
 */
package com.pelderix.ads;

import static com.pelderix.ads.AdTestSupport.SERVER;
import static com.pelderix.ads.AdTestSupport.await;
import static com.pelderix.ads.AdTestSupport.page;
import static com.pelderix.ads.AdTestSupport.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the core rests on: the waterfall, the settings, the page lookup and the file cache. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    // A page with one AdMob slot; the own network's weight 0 puts it after that slot.
    private static Activity startOwnLast(int id, int popSpace, String admobId) {
        // String.replace rewrites every "weights":1 in the page text, so each place that text
        // appeared gets weight 0; the slot map gives one AdMob slot, label "1", at index 1.
        return start(page(id, popSpace, "{\"1\":{\"value\":\"" + admobId + "\",\"index\":1}}")
                .replace("\"weights\":1", "\"weights\":0"));
    }

    @Test
    public void aFailedItemHandsOnToTheNextAndALateFailureOfItIsIgnored() {
        // The checks below need the AdMob unit "nofill-rules" to fail, so that the second item,
        // the own network, is the one that loads.
        Activity activity = startOwnLast(2, 0, "nofill-rules");
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        NativeAdLoader ad = (NativeAdLoader) AdFactory.getInstance().createNativeEvent(activity, "2", calls);
        assertTrue(ad.items.get(0) instanceof AdmobNativeAdItem);
        ad.load();
        await("ready", () -> calls.has("ready"));
        // The waterfall fell through to the own item, and that item, not the failed AdMob one, is
        // recorded as loaded.
        assertSame(ad.items.get(1), ad.loaded);
        // Offline, a restarted item would fail at once; the abandoned AdMob item's failure starts nothing.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ad.onAdFailed((AdBase) ad.items.get(0), "2001");
        // A second ready or any fail entry here would mean the stale failure from the item already
        // given up moved the waterfall on again.
        assertEquals("[ready]", calls.calls.toString());
    }

    @Test
    public void whenEveryItemFailsOnlyTheLastOnesCodeReachesTheListener() {
        Activity activity = startOwnLast(90, 1, "nofill-rules");
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        InterstitialAdLoader ad = (InterstitialAdLoader) AdFactory.getInstance().createInterstitialEvent(activity, "90", calls);
        assertTrue(ad.items.get(1) instanceof PreloadViewItem);
        ad.load(activity);
        await("fail", () -> !calls.calls.isEmpty());
        // Only one entry: the AdMob item's failure was passed on silently to the next item, and
        // only the last item's code is reported.
        assertEquals("[fail:2001]", calls.calls.toString());
        // the own item, last, was asked for a campaign the server does not have
        assertTrue(SERVER.requests("/cl").stream().anyMatch(r -> r.json.contains("\"pid\":\"90\"")));
    }

    @Test
    public void weightsThatCannotBeDrawnLeaveNoItemsAndGive2009() {
        // The weights sum to 0, so the draw fails and the placement gets no items.
        Activity activity = start(page(91, 1, "{\"1\":{\"value\":\"a\",\"index\":-1}}"));
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        // No await follows, because the 2009 failure is already recorded when load returns; an
        // empty placement fails at once on this thread.
        AdFactory.getInstance().createInterstitialEvent(activity, "91", calls).load(activity);
        assertEquals("[fail:2009]", calls.calls.toString());
    }

    @Test
    public void settingsGivePagesSlotsValuesHostsAndTheDefaultLength() {
        ConfigStore store = AdConfigHelper.init("{\"hosts\":{\"sdk\":\"http://127.0.0.1:1\",\"tk\":\"http://127.0.0.1:2\"},"
                + "\"values\":{\"7\":\"lovin\"},\"pages\":[{\"id\":8,\"pop_space\":2,\"mplacements\":"
                + "{\"6\":{\"value\":\"zone-8\",\"index\":3}}},{\"id\":7,\"pop_space\":1}]}");
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("[8, 7]", store.getPages().keySet().toString());
        AdConfig page = store.findPage("8");
        assertEquals(2, page.getPopSpace());
        AdSlot slot = page.getMplacements().get("6");
        // A slot's label is its key in mplacements, so this reads "6 zone-8 3".
        assertEquals("6 zone-8 3", slot.getLabel() + " " + slot.getValue() + " " + slot.getIndex());
        // A page without mplacements gets an empty map, not null.
        assertTrue(store.findPage("7").getMplacements().isEmpty());
        assertEquals("{7=lovin}", store.getValues().toString());
        // The settings give no length, so 20 is the default.
        assertEquals(20, store.getLength());
        assertFalse(store.getReady());
        assertEquals("http://127.0.0.1:1", AdConfigHelper.getHost(ctx, HostType.sdk));
        assertEquals("http://127.0.0.1:2", AdConfigHelper.getHost(ctx, HostType.tk));
        // A page is found by its id, or by the value of one of its slots (a zone id).
        assertSame(page, AdConfigHelper.getPageById("8"));
        assertSame(page, AdConfigHelper.getPageById("zone-8"));
        assertNull(AdConfigHelper.getPageById("9"));
    }

    @Test
    public void aPostAnsweredWithAnErrorStatusIsAFailure() {
        List<String> got = new ArrayList<>();
        // SERVER answers /gone with an error status, so only onFailure should run; its report
        // holds the reply under resp, with the body text in content.
        HttpRequest.post(SERVER.url() + "/gone", 0, "{}", new HttpRequest.Callback() {
            @Override public void onSuccess(JSONObject report) { got.add("success"); }
            @Override public void onFailure(JSONObject report) { got.add(report.optJSONObject("resp").optString("content")); }
        }, null, null);
        // This is checked straight after post returns, so the callback has already run on this
        // thread; a success would have added "success" instead.
        assertEquals(Arrays.asList("Not Found"), got);
    }

    @Test
    public void readingTheVungleAdIdClosesItsDatabase() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The database is named vungle and has one ad row; it is closed here, so any copy still
        // open afterwards is one AdIdReader left.
        SQLiteDatabase db = ctx.openOrCreateDatabase("vungle", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE ad (call_to_action_final_url TEXT)");
        db.execSQL("INSERT INTO ad VALUES (?)", new Object[] { "http://host/go?a=1&id=abc" });
        db.close();
        // The result is the id parameter of the first row's URL, which for "a=1&id=abc" is "abc".
        assertEquals("abc", AdIdReader.getFirstAdId(ctx));
        // getActiveDatabases is not public, so it is reached by reflection; it lists the databases
        // still open in the process.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        for (Object open : (List<?>) active.invoke(null)) {
            assertFalse(((SQLiteDatabase) open).getPath().endsWith("vungle"));
        }
    }

    @Test
    public void theCachePathIsTheFileResourceLoaderWrote() {
        Context ctx = RuntimeEnvironment.getApplication();
        String url = SERVER.url() + "/creatives/icon.png";
        AtomicReference<byte[]> bytes = new AtomicReference<>();
        // onError stores an empty array so the await below ends either way; the length check then
        // turns an error into a failure.
        ResourceLoader.getInstance().load(ctx, url, new ResourceLoader.Callback() {
            @Override public void onLoaded(byte[] buffer) { bytes.set(buffer); }
            @Override public void onError(String message) { bytes.set(new byte[0]); }
        });
        await("download", () -> bytes.get() != null);
        assertTrue(bytes.get().length > 0);
        assertArrayEquals(bytes.get(), IOUtil.toBytes(new File(FileUtil.getCachePath(ctx, url))));
        // A URL that was never loaded has no cache path and gives null.
        assertNull(FileUtil.getCachePath(ctx, SERVER.url() + "/creatives/none.png"));
    }
}
