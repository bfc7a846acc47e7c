/*
 * Sends one impression report: it looks up the tk host, tags the given JSON with package, type and
 * pid, encrypts it with AesCipher, and hands a POST with the device's binary headers to
 * NetworkExecutor with no callback. The caller's JSONObject is changed in place.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.common.network.NetworkExecutor;
import com.aiming.mdt.sdk.common.network.NetworkInfo;
import com.aiming.mdt.sdk.shell.AdConfigHelper;

import org.json.JSONObject;

/**
 * Reports an outside network's impression to the tk host. Fire-and-forget: every failure is only
 * logged.
 */
public class ATReporter {

    /**
     * pkg, type and pid are added to json, which is then sent AES-encrypted as a POST to the tk
     * host + path.
     */
    public static void reportAt(Context context, JSONObject json, String path, String pkg, String type, String pid) {
        try {
            String host = AdConfigHelper.getHost(context, HostType.tk);
            // With no tk host configured the report is dropped before json is touched.
            if (TextUtils.isEmpty(host)) {
                Logger.logDebug("empty host");
                return;
            }
            json.put("pkg", pkg);
            json.put("type", type);
            json.put("pid", pid);
            NetworkInfo info = NetworkInfo.buildPostInfo(host + path, DeviceParams.getInstance(context).getBinaryHeaders(context), null);
            info.setReqContent(AesCipher.encryptString(json.toString()));
            NetworkExecutor.getInstance().doNetRequest(context, info, null);
        } catch (Throwable e) {
            Logger.logError("reportAt error", e);
        }
    }
}
