/*
 * Lays out a banner container over a native ad view, then starts the SDK with settings that point
 * every host and page at the server named in the intent. It then creates the five ads through
 * AdFactory and starts their loads. AdtAds.init must run first, since the factory's ads read those
 * settings. Each listener goes through print, which both logs and appends to callbacks, the list
 * ExampleRunner polls. The native binding and the three full-screen shows are posted to handler,
 * so they run on the main thread after onCreate has returned.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.interactivead.IInteractiveEvent;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.ad.videoad.event.IVideoEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.pelderix.ads.AdFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An app's screen: starts the SDK, loads a banner, a native ad, an interstitial, a rewarded video
 * and an interactive ad (placements 1-5), shows each when ready and prints every callback.
 */
public class ExampleActivity extends Activity {
    /** Intent extra: the ad server's address. */
    public static final String EXTRA_SERVER = "server";

    /**
     * A copy-on-write list, because print may run on SDK threads while ExampleRunner reads the
     * list with toString on its own thread. Each entry is the callback text without the log
     * prefix.
     */
    public final List<String> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Package-private, like nativeAdView, so ExampleRunner can tap the banner's first child and
     * the call-to-action button.
     */
    FrameLayout bannerContainer;
    NativeAdView nativeAdView;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread the callback
     * came on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The ad handles are fields because the posted lambdas read them later. Each is assigned
     * before its load starts.
     */
    private INativeEvent nativeAd;
    private IInterstitialEvent interstitial;
    private IVideoEvent video;
    private IInteractiveEvent interactive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerContainer = new FrameLayout(this);
        nativeAdView = new NativeAdView(this);
        nativeAdView.setTitleView(new TextView(this));
        nativeAdView.setDescView(new TextView(this));
        nativeAdView.setIconView(new ImageView(this));
        nativeAdView.setCallToActionView(new Button(this));
        nativeAdView.setMediaView(new MediaView(this));
        // Only the media view becomes a child of nativeAdView. The title, description, icon and
        // button are held by reference only, for registerView.
        nativeAdView.addView(nativeAdView.getMediaView());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bannerContainer);
        root.addView(nativeAdView);
        setContentView(root);

        String server = getIntent().getStringExtra(EXTRA_SERVER);
        // The pages follow the order of the ads below: ids 1 to 5 for banner, native,
        // interstitial, video and interactive, with pop_space 0, 0, 1, 2, 3. The server string is
        // pasted in unescaped, both as the two hosts and inside each page's ic_url.
        AdtAds.init(this, "example-app-key", "{\"hosts\":{\"sdk\":\"" + server + "\",\"tk\":\"" + server
                + "\"},\"ready\":true,\"pages\":[" + page(1, 0, server) + "," + page(2, 0, server) + ","
                + page(3, 1, server) + "," + page(4, 2, server) + "," + page(5, 3, server) + "]}");
        AdFactory factory = AdFactory.getInstance();

        // loadAndShow both loads the banner and shows it in bannerContainer, here at 320 by 50, so
        // no handle is kept.
        factory.createBannerEvent(bannerContainer, "1", new BannerAdListener() {
            @Override public void onADReady() { print("banner onADReady"); }
            @Override public void onADClick() { print("banner onADClick"); }
            @Override public void onADFail(String error) { print("banner onADFail " + error); }
        }).loadAndShow(this, 320, 50);

        nativeAd = factory.createNativeEvent(this, "2", new NativeAdListener() {
            @Override
            public void onADReady(AdInfo info) {
                print("native onADReady " + info.getTitle());
                // onADReady may come from a worker thread, and the view is on screen.
                handler.post(() -> nativeAd.getNativeViewEvent(ExampleActivity.this).registerView(nativeAdView));
            }
            @Override public void onADClick(AdInfo info) { print("native onADClick"); }
            @Override public void onADFail(String error) { print("native onADFail " + error); }
        });
        // The load starts only after nativeAd is assigned, so the posted registerView call can
        // read it.
        nativeAd.load();

        // The full-screen ads are shown once their ready callback has returned.
        interstitial = factory.createInterstitialEvent(this, "3", new InterstitialAdListener() {
            @Override
            public void onADReady() {
                print("interstitial onADReady");
                handler.post(() -> interstitial.show(ExampleActivity.this));
            }
            @Override public void onADClick() { print("interstitial onADClick"); }
            @Override public void onADClose() { print("interstitial onADClose"); }
            @Override public void onADFail(String error) { print("interstitial onADFail " + error); }
        });
        interstitial.load(this);

        video = factory.createVideoEvent(this, "4", new VideoAdListener() {
            @Override
            public void onADReady(String pid) {
                print("video onADReady " + pid);
                // The pid handed to onADReady is passed back to show, so the video shown is the
                // one reported ready.
                handler.post(() -> video.show(ExampleActivity.this, pid));
            }
            @Override public void onADClick(String pid) { print("video onADClick " + pid); }
            @Override public void onAdFinish(String pid, boolean ok) { print("video onAdFinish " + pid + " " + ok); }
            @Override public void onADFail(String error) { print("video onADFail " + error); }
        });
        // The placement id is given here as well as to the factory. The extra text goes with the
        // finish report.
        video.load(this, "4", "example-extra");

        interactive = factory.createInteractiveEvent(this, "5", new InteractiveAdListener() {
            @Override
            public void onADReady() {
                print("interactive onADReady");
                handler.post(() -> interactive.show(ExampleActivity.this));
            }
            @Override public void onADFail(String error) { print("interactive onADFail " + error); }
        });
        interactive.load(this);
    }

    /**
     * Builds one page object. For example, page(4, 2, S) gives
     * {"id":4,"pop_space":2,"weights":1,"ic_url":"S/track/ic","mplacements":{}}. Because
     * mplacements is empty, the slot fallback in AdConfigHelper.getPageById finds nothing in these
     * pages.
     */
    private static String page(int id, int popSpace, String server) {
        return "{\"id\":" + id + ",\"pop_space\":" + popSpace + ",\"weights\":1,\"ic_url\":\""
                + server + "/track/ic\",\"mplacements\":{}}";
    }

    /**
     * ExampleRunner matches these texts, for example "video onAdFinish" and the pattern "banner
     * onAD(Ready|Fail)", so renaming a message breaks its waits.
     */
    private void print(String callback) {
        System.out.println("[example] " + callback);
        callbacks.add(callback);
    }
}
