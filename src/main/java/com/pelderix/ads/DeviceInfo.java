/*
 * Gathers a few device attributes into public string fields at construction: a fixed platform
 * name, a screen-shape label from the context's configuration, and optional hex digests of an
 * identifier and a hardware address, all hashed through one shared helper.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.res.Configuration;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class DeviceInfo {
    public String platform;
    public String screenSize;
    public String sha1Id;
    public String macHash;

    public DeviceInfo(Context context) {
        this.platform = detectPlatform();
        this.sha1Id = computeSha1(null);
        this.macHash = computeMacHash(null);
        this.screenSize = describeScreenLayout(context.getResources().getConfiguration().screenLayout);
    }

    private String describeScreenLayout(int screenLayout) {
        String screenSize = null;

        // Only the long-screen bits are examined; a value matching neither case, such as the
        // undefined setting, leaves the result null.
        switch (screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) {
            case Configuration.SCREENLAYOUT_LONG_NO:
                screenSize = "normal";
                break;
            case Configuration.SCREENLAYOUT_LONG_YES:
                screenSize = "long";
                break;
        }

        return screenSize;
    }

    private String detectPlatform() {
        return "android";
    }

    private static String sha1Of(String str) {
        return digest(str, "SHA-1");
    }

    private static String md5Of(String str) {
        return digest(str, "MD5");
    }

    private String computeSha1(String androidId) {
        if (androidId == null) {
            return null;
        }
        return sha1Of(androidId);
    }

    private static String digest(String str, String digestType) {
        String hex;
        try {
            byte[] raw = str.getBytes("UTF-8");
            MessageDigest digest = MessageDigest.getInstance(digestType);
            digest.update(raw, 0, raw.length);
            byte[] hashBytes = digest.digest();
            hex = toHex(hashBytes);
        } catch (Exception e) {
            Logger.logDebug(e.getMessage());
            hex = null;
        }

        return hex;
    }

    private static String toHex(byte[] buffer) {
        // Signum 1 keeps the bytes unsigned, and the width of two digits per byte restores leading
        // zeros: bytes 00 0f give 15 formatted with %04x, which is 000f.
        BigInteger hash = new BigInteger(1, buffer);
        return String.format(Locale.US, "%0" + (buffer.length << 1) + "x", hash);
    }

    private String computeMacHash(String mac) {
        if (mac == null) {
            return null;
        }
        // Colons are removed before MD5, so aa:bb:cc hashes as aabbcc; letter case is left as
        // given.
        return md5Of(mac.replaceAll(":", ""));
    }
}
