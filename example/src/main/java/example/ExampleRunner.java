/*
 * Starts StandInAdServer, launches ExampleActivity with its url, and pumps the main looper until
 * each of the five formats has logged ready or fail. It then taps the banner and the native button
 * and drains the activities that these taps and the full-screen shows started. Each SDK activity
 * is driven by hand before it is finished, and the server stops last. The shows and the
 * registerView call that the activity posted run when idleUntil idles the main looper.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import adserver.StandInAdServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs ExampleActivity under Robolectric against the stand-in ad server, acting as a user: taps the banner and
 * the native ad, taps and closes the interstitial, watches the video, closes the interactive ad.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    @Test
    public void run() throws Exception {
        StandInAdServer server = StandInAdServer.start();
        System.out.println("[example] stand-in ad server at " + server.url());
        Intent start = new Intent().putExtra(ExampleActivity.EXTRA_SERVER, server.url());
        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class, start).setup().get();
        for (String format : new String[] {"banner", "native", "interstitial", "video", "interactive"}) {
            // Matched against the list's toString. For example, "[banner onADReady, native
            // onADFail x]" passes for both banner and native.
            idleUntil(format + "'s ready or fail callback", () -> app.callbacks.toString()
                    .matches(".*" + format + " onAD(Ready|Fail).*"));
        }
        // A banner that failed may have added no child, so the tap is skipped then.
        if (app.bannerContainer.getChildCount() > 0) {
            app.bannerContainer.getChildAt(0).performClick();
        }
        app.nativeAdView.getCallToActionView().performClick();
        Intent next;
        // Each call removes one started intent. Intents started while an activity is being driven
        // join the queue and are handled in later rounds, and the loop ends when the queue is
        // empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // An intent with no component, such as a link opened by a click, is only logged.
            if (next.getComponent() == null) {
                System.out.println("[example] opened " + next.getDataString());
                continue;
            }
            String name = next.getComponent().getClassName();
            System.out.println("[example] opened " + name);
            // setup runs the activity's create, start and resume with the intent's extras, as a
            // launch would.
            ActivityController<? extends Activity> ad = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(Activity.class), next).setup();
            View content = ad.get().getWindow().getDecorView();
            if (name.endsWith("InterstitialActivity")) {
                WebView page = find(content, WebView.class);
                // Calling the client directly stands for a link tap: InterstitialActivity hands it
                // to ClickHandler and reports onADClick.
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url() + "/track/click");
            } else if (name.endsWith("VideoActivity")) {
                // Firing completion makes VideoActivity report complete and finish with completed
                // true. That listener never reads the null player.
                shadowOf(find(content, VideoView.class)).getOnCompletionListener().onCompletion(null);
                idleUntil("the video's finish", () -> app.callbacks.toString().contains("video onAdFinish"));
            }
            // Calling finish before destroy makes isFinishing true in onDestroy.
            // InterstitialActivity then reports onADClose, and VideoActivity's late finishAd does
            // nothing after a completion.
            ad.get().finish();
            ad.pause().stop().destroy();
        }
        server.stop();
        System.out.println("[example] done: " + app.callbacks);
    }

    /**
     * Depth-first, with children in index order. Returns the first match, or null when the tree
     * has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        T found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    /**
     * Idles at least once before the first check. Between checks it sleeps 20 ms so SDK threads
     * can move on, and it throws once 20000 ms have passed without the condition holding.
     */
    private static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("[example] no " + what + " within 20 s");
            }
            Thread.sleep(20);
        } while (!condition.getAsBoolean());
    }
}
