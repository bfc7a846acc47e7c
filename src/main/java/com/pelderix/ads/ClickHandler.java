/*
 * Click helpers: one opens an ad URL in whatever app handles it, the other gives the placement's
 * click report URL.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ClickHandler {

    /**
     * Opens the ad URL. NEW_TASK lets a non-Activity context start it.
     */
    public static void handleClick(Context context, String pid, String adUrl, boolean isWebview, int sc, String packageName, String adName) {
        Logger.logDebug(String.format("click placement : %s url : %s", pid, adUrl));
        // Only the URL is used; if no activity handles the URI, startActivity throws
        // ActivityNotFoundException to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The click report URL of the placement; the type does not change it.
     */
    public static String buildClickUrl(AdConfig config, int type) {
        return config.getIcUrl();
    }
}
