/*
 * Changes the process-wide defaults that each HttpsURLConnection created afterwards picks up, so a
 * call affects every later connection in the process. The original defaults are read into static
 * fields when the class loads, before any setter can run, and that is what lets a null argument
 * restore them. setTrust builds a fresh TLS context around the one given trust manager on each
 * call. If building fails, it only logs the error and leaves the previous socket factory in place.
 */
package qwe.channel.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Sets the hostname verifier and trust used by HttpsURLConnection; null restores the defaults
 * captured when this class was loaded.
 */
public class HttpsConfig {
    private static final String TAG = "ANet.HttpsConfig";

    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    private static final SSLSocketFactory DEFAULT_SOCKET_FACTORY = HttpsURLConnection.getDefaultSSLSocketFactory();

    public static final HostnameVerifier PERMISSIVE_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    public static void setHostnameVerifier(HostnameVerifier verifier) {
        HttpsURLConnection.setDefaultHostnameVerifier(verifier != null ? verifier : DEFAULT_HOSTNAME_VERIFIER);
    }

    public static void setTrust(X509TrustManager trust) {
        if (trust == null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(DEFAULT_SOCKET_FACTORY);
            return;
        }
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] { trust }, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            // The seq argument is null, so the logged message carries no "[seq:...]" prefix.
            Logger.error(TAG, "setTrust failed.", null, e);
        }
    }
}
