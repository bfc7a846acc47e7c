/*
 * The flag starts true and is volatile, so a change made on one thread is seen on others.
 */
package qwe.channel;

/**
 * Holds the channel on/off flag that ChannelConfig sets.
 */
public class ChannelSwitch {
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        ChannelSwitch.enabled = enabled;
    }
}
