/*
 * The two host keys; ATReporter looks up tk.
 */
package com.pelderix.ads;

/**
 * Keys of the hosts given in the settings ("hosts": {"sdk": url, "tk": url}).
 */
public enum HostType {
    sdk, tk
}
