/*
 * Process-wide switches for the channel layer, held in volatile statics so a write on one thread
 * is seen by readers on others. Most setters only record a flag for other code to read.
 * setChannelEnabled also forwards to ChannelSwitch, and setHostnameVerification acts on
 * HttpsConfig directly without touching hostnameVerifyEnabled. The Listener gets onInstall and
 * onUninstall calls as it is swapped.
 */
package pelvinix.channel.control;

import qwe.channel.ChannelSwitch;
import qwe.channel.util.HttpsConfig;

public class ChannelConfig {
    private static volatile Listener listener;
    private static volatile boolean channelEnabled = true;
    private static volatile boolean cacheEnabled = true;
    private static volatile boolean hostnameVerifyEnabled = true;
    private static volatile boolean proxyEnabled = true;
    private static volatile boolean retryEnabled = true;

    public static void init() {
        // Unlike setListener, this does not uninstall a listener that is already present.
        listener = new DefaultListener();
        listener.onInstall();
    }

    public static void setChannelEnabled(boolean channelEnabled) {
        ChannelConfig.channelEnabled = channelEnabled;
        // Kept in step so that ChannelSwitch and isChannelEnabled report the same state.
        ChannelSwitch.setEnabled(channelEnabled);
    }

    public static boolean isChannelEnabled() {
        return channelEnabled;
    }

    public static void setCacheEnabled(boolean cacheEnabled) {
        ChannelConfig.cacheEnabled = cacheEnabled;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    // Disabling installs the permissive hostname verifier, and certificates are still checked;
    // enabling restores the defaults.
    public static void setHostnameVerification(boolean enable) {
        if (!enable) {
            HttpsConfig.setHostnameVerifier(HttpsConfig.PERMISSIVE_HOSTNAME_VERIFIER);
            HttpsConfig.setTrust(null);
        } else {
            HttpsConfig.setHostnameVerifier(null);
            HttpsConfig.setTrust(null);
        }
    }

    public static void setHostnameVerifyEnabled(boolean hostnameVerifyEnabled) {
        ChannelConfig.hostnameVerifyEnabled = hostnameVerifyEnabled;
    }

    public static boolean isHostnameVerifyEnabled() {
        return hostnameVerifyEnabled;
    }

    public static void setListener(Listener listener) {
        // The old listener is uninstalled before the new one installs, and the field is assigned
        // last. During the new onInstall the field still names the old listener. Passing null only
        // uninstalls the current one.
        if (ChannelConfig.listener != null) {
            ChannelConfig.listener.onUninstall();
        }
        if (listener != null) {
            listener.onInstall();
        }
        ChannelConfig.listener = listener;
    }

    public static boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public static void setProxyEnabled(boolean proxyEnabled) {
        ChannelConfig.proxyEnabled = proxyEnabled;
    }

    public static boolean isRetryEnabled() {
        return retryEnabled;
    }

    public static void setRetryEnabled(boolean retryEnabled) {
        ChannelConfig.retryEnabled = retryEnabled;
    }
}
