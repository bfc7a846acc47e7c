/*
 * Single shared object for callbacks from the outside networks. Clicks are logged and, when a
 * report URL is given, fire a GET on the background pool; ready events are logged only; putString
 * stores values in the private "adt_values" preferences. The object itself keeps no state.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.LoadExecutor;

/**
 * Process-wide singleton for the events of the outside networks: click reports, ready events and
 * the values they keep in SharedPreferences.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Sends the click report of a network ad as a GET to clickUrl on LoadExecutor. An empty
     * clickUrl sends nothing; the network's own ad objects are not read.
     */
    public void handleEvent(Context context, String network, String pid, final String clickUrl, Object... ad) {
        Logger.logDebug(String.format("click network : %s placement : %s", network, pid));
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        // Runs on LoadExecutor so the caller's thread never waits on the request; the response is
        // ignored.
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequest.get(clickUrl, null, null, null);
            }
        });
    }

    // Only logged: there is no other channel for a network's ready event.
    public void dispatchEvent(Context context, String network, String pid) {
        Logger.logDebug(String.format("ready network : %s placement : %s", network, pid));
    }

    public void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("adt_values", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply makes the value visible in memory at once and writes it to disk later, reporting
        // no failure.
        editor.apply();
    }
}
