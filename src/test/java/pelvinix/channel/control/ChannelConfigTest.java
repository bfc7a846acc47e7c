/*
 * setHostnameVerification replaces the process-wide default verifier of HttpsURLConnection. The
 * test therefore saves the defaults first and checks that turning verification back on restores
 * the same objects. setListener is checked for calling onInstall on the new listener and
 * onUninstall on the one it replaces.
 */
package pelvinix.channel.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;

import qwe.channel.util.HttpsConfig;

public class ChannelConfigTest {

    @Test
    public void switchesHostnameVerification() {
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        ChannelConfig.setHostnameVerification(false);
        assertSame(HttpsConfig.PERMISSIVE_HOSTNAME_VERIFIER, HttpsURLConnection.getDefaultHostnameVerifier());
        // only the hostname check is off: the certificate check stays
        assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
        ChannelConfig.setHostnameVerification(true);
        // true brings back the same verifier saved at the start, leaving the global default as the
        // test found it.
        assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
        assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    /**
     * Logs only install and uninstall; onEvent and format are not used here.
     */
    static class Recorder implements Listener {
        final StringBuilder log = new StringBuilder();

        public void onEvent(String eventId) {
        }

        public String format(String... params) {
            return null;
        }

        public void onInstall() {
            log.append("install;");
        }

        public void onUninstall() {
            log.append("uninstall;");
        }
    }

    @Test
    public void swapsListener() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        ChannelConfig.setListener(first);
        ChannelConfig.setListener(second);
        // Null removes the second listener and installs nothing, so each log holds exactly one
        // install and one uninstall.
        ChannelConfig.setListener(null);
        assertEquals("install;uninstall;", first.log.toString());
        assertEquals("install;uninstall;", second.log.toString());
    }
}
