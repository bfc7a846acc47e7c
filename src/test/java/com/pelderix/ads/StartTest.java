/*
 * Installs five pages whose pop_space values are 0, 0, 1, 2 and 3, then asks AdFactory for a
 * banner, native, interstitial, video and interactive loader on them, in that order. Each must be
 * built without any listener call, and an unknown id must be refused.
 */
package com.pelderix.ads;

import static com.pelderix.ads.AdTestSupport.page;
import static com.pelderix.ads.AdTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initBuildsEachFormatAndRejectsAnUnknownPlacement() {
        Activity activity = start(page(1, 0, "{}"), page(2, 0, "{}"), page(3, 1, "{}"), page(4, 2, "{}"),
                page(5, 3, "{}"));
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        AdFactory factory = AdFactory.getInstance();
        assertNotNull(factory.createBannerEvent(new FrameLayout(activity), "1", calls));
        assertNotNull(factory.createNativeEvent(activity, "2", calls));
        assertNotNull(factory.createInterstitialEvent(activity, "3", calls));
        assertNotNull(factory.createVideoEvent(activity, "4", calls));
        assertNotNull(factory.createInteractiveEvent(activity, "5", calls));
        // Building a loader alone calls no listener method.
        assertTrue(calls.calls.isEmpty());
        // No page has id 99, so the factory returns null and tells the listener with code 2003.
        assertNull(factory.createInterstitialEvent(activity, "99", calls));
        assertEquals("[fail:2003]", calls.calls.toString());
    }
}
