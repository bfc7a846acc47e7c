/*
 * Reads device facts: the display metrics from the app's resources, and whether any network
 * interface named tun… or ppp… is up.
 */
package com.aiming.mdt.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceStatus {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * True when a tunnel interface (tun, ppp) is up.
     */
    public static boolean isVpnUsed() {
        try {
            // If getNetworkInterfaces throws or returns null, Collections.list or the loop throws
            // and the catch turns that into false.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
