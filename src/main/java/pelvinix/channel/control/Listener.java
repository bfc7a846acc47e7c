/*
 * Callbacks that ChannelConfig drives: onInstall and onUninstall as listeners are swapped, plus
 * event and formatting hooks.
 */
package pelvinix.channel.control;

public interface Listener {
    public void onEvent(String eventId);

    public String format(String... params);

    void onInstall();

    void onUninstall();
}
