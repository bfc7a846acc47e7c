/*
 * Locates the SDK's cache folder, named "ads", creating it on every call, and maps a url to its
 * file there.
 */
package com.aiming.mdt.sdk.util;

import android.content.Context;

import com.pelderix.ads.HashUtil;

import java.io.File;

/**
 * The SDK's file cache: one folder in the app's cache dir, files named by HashUtil.hashUtf8(url).
 */
public class FileUtil {
    public static File getRootFile(Context context) {
        File root = new File(context.getCacheDir(), "ads");
        // The mkdirs result is ignored; it is false when the folder already exists, which is the
        // usual case.
        root.mkdirs();
        return root;
    }

    /**
     * The path of the cached file for this url, or null when none exists.
     */
    public static String getCachePath(Context context, String url) {
        // Only existence is checked, so a file of any size, even an empty one, counts as cached.
        File file = new File(getRootFile(context), HashUtil.hashUtf8(url));
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
