/*
 * A Listener that does nothing on events, install or uninstall; format joins its params with
 * commas, so "a" and "b" give "a,b".
 */
package pelvinix.channel.control;

import android.text.TextUtils;

/**
 * The listener ChannelConfig.init installs: events are ignored.
 */
public class DefaultListener implements Listener {

    @Override
    public void onEvent(String eventId) {
    }

    @Override
    public String format(String... params) {
        return TextUtils.join(",", params);
    }

    @Override
    public void onInstall() {
    }

    @Override
    public void onUninstall() {
    }
}
