/*
 * Downloads a video URL into the directory from FileUtil.getRootFile and names the file by
 * HashUtil.hashUtf8 of the URL. It then reports the file's absolute path, or an error message,
 * through the optional CacheCallback.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.shell.DownloadWorker;
import com.aiming.mdt.sdk.util.FileUtil;

import java.io.File;

class VideoDownloadTask implements Runnable {
    final VideoService owner;
    final Context context;
    final String url;
    final VideoService.CacheCallback callback;

    VideoDownloadTask(VideoService owner, Context context, String url, VideoService.CacheCallback callback) {
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Hashing the URL means the same URL always maps to the same file name.
            File file = DownloadWorker.getInstance().download(FileUtil.getRootFile(context), HashUtil.hashUtf8(url), url);
            // A null file means the download failed, and this is reported as an error rather than
            // as a path.
            if (file == null) {
                if (callback != null) {
                    callback.onError("down load video error");
                }
            } else if (callback != null) {
                callback.onCached(file.getAbsolutePath());
            }
        } catch (Exception error) {
            Logger.logError("downloadVideo error", error);
            if (callback != null) {
                callback.onError(error.getMessage());
            }
        }
    }
}
