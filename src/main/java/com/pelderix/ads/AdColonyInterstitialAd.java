/*
 * Wraps one AdColony interstitial zone as an ad provider. load requests an ad with an
 * InterstitialListener, which stores the filled ad in the interstitial field and tells the
 * VideoAdManager. show plays that ad only once isReady holds, and destroy releases it. The class
 * is also the global AdColony reward listener: it sets rewarded on a successful reward, and the
 * listener reads and clears that flag when the ad closes. show before a fill only logs, so load
 * must come first.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.admuing.danmaku.Danmaku;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AdColonyInterstitialAd extends AdProvider2 implements AdColonyRewardListener {
    private String zoneId;
    boolean danmakuEnabled;
    AdConfig config;
    VideoAdManager listener;

    AdColonyInterstitial interstitial = null;
    boolean rewarded = false;

    public AdColonyInterstitialAd(AdConfig config, String zoneId, boolean danmakuEnabled, VideoAdManager listener) {
        this.listener = listener;
        this.danmakuEnabled = danmakuEnabled;
        this.config = config;
        this.zoneId = zoneId;
    }

    @Override
    public void load(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        // Clearing the held ad first keeps isReady false until this request fills, so an older ad
        // cannot be shown while the new load is pending.
        interstitial = null;
        InterstitialListener interstitialListener = new InterstitialListener(this, activity);
        // The reward listener is registered globally on AdColony; show registers the shown
        // instance again, so its reward reaches it and not a unit loaded later.
        AdColony.setRewardListener(this);
        AdColony.requestInterstitial(zoneId, interstitialListener);
    }

    @Override
    public void show(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        // isReady ignores its argument, so the config id passed here does not affect the result.
        if (!(this.isReady(config.getIdStr()))) {
            Logger.logDebug("AdColony show but not ready");
        }
        else {
            AdColony.setRewardListener(this);
            // Callbacks for this ad arrive on the InterstitialListener created by the load call
            // that filled it.
            this.interstitial.show();
        }
    }

    @Override
    public void destroy(Context context) {
        // destroy may run before any fill, when the field is still null.
        if (interstitial != null) {
            interstitial.destroy();
        }
        if (danmakuEnabled) {
            // Hides the danmaku overlay here as well as after close, in case the ad is torn down
            // while the overlay is showing.
            Danmaku.hide();
        }
    }

    @Override
    public boolean isReady(String pid) {
        // The pid argument is not consulted. Readiness depends only on the held ad.
        return interstitial != null && !interstitial.isExpired();
    }

    @Override
    public String getName() {
        // Matches the provider id passed to Danmaku.show when the ad opens.
        return "6";
    }

    /**
     * Reads the product id from AdColony's cached data file, or returns an empty string
     * when the file is missing, has no product id or cannot be read.
     */
    static String readProductId(Context context) {
        String productId;
        try
        {
            // The path is fixed under the app's files directory; any exception here, including a
            // null context, is caught below and yields an empty string.
            File f =  new File(context.getFilesDir().getAbsolutePath() + "/adc3/data/" + "422de421e0f4e019426b9abfd780746bc40740eb");
            if (!f.exists()) {
                return "";
            }
            StringBuilder contents = new StringBuilder();
            InputStream inputStream = new FileInputStream(f);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = reader.readLine();
            // Lines are joined without separators, so a marker split only by a line break is still
            // found.
            while (line != null) {
                contents.append(line);
                line = reader.readLine();
            }
            reader.close();
            inputStream.close();
            String s = contents.toString();

            if (!s.contains("product_id")) {
                return "";
            }
            // Three encodings are tried in order: JSON, URL-encoded and query string. The offsets
            // 13, 13 and 11 are the marker lengths. For example, in {"product_id":"abc","x":1} the
            // +13 skips product_id":" to leave abc","x":1}, which is cut at the first quote to
            // give abc.
            int jsonIndex = s.indexOf("product_id\":\"");
            int encodedIndex = s.indexOf("product_id%3D");
            int queryIndex = s.indexOf("product_id=");
            if (jsonIndex != -1) {
                productId = s.substring(jsonIndex + 13, s.length());
                // If no terminator follows, indexOf returns -1 and substring throws, which the
                // catch turns into an empty string.
                productId = productId.substring(0, productId.indexOf("\""));
            } else if (encodedIndex != -1) {
                productId = s.substring(encodedIndex + 13, s.length());
                productId = productId.substring(0, productId.indexOf("%"));
            } else if (queryIndex != -1) {
                productId = s.substring(queryIndex + 11, s.length());
                productId = productId.substring(0, productId.indexOf("&"));
            } else {
                // Reached when "product_id" appears but in none of the three marker forms.
                productId = "";
            }
            return productId;
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onReward(AdColonyReward reward) {
        // Only a successful reward sets the flag; it is cleared in InterstitialListener.onClosed
        // after the finish is reported.
        if (reward.success()) {
            rewarded = true;
        }
    }
}
