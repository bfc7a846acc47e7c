/*
 * Wraps the WebView CookieManager so any Throwable, including one thrown while getting the
 * instance, is logged under the ANet.CookieManager2 tag and becomes a null result.
 */
package pelvinix.channel.cookie;

import android.webkit.CookieManager;

import qwe.channel.util.Logger;

/**
 * Reads the system (WebView) cookies for a URL.
 */
public class CookieManager2 {
    private static final String TAG = "ANet.CookieManager2";

    /**
     * Returns null when there is no cookie or the system cookie store cannot be reached.
     */
    public static String getCookie(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (Throwable e) {
            Logger.error(TAG, "getCookie failed.", null, e);
            return null;
        }
    }
}
