/*
 * Singleton that checks a download request and then queues it on LoadExecutor. The queued task
 * passes the root file directory path, a hash of the URL string and the URL to DownloadWorker. The
 * outcome goes to an optional listener through two helpers that skip a null listener.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.shell.DownloadWorker;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.FileUtil;

import java.io.File;
import java.net.URL;

public class FileDownloader {

	private static final FileDownloader instance = new FileDownloader();

	public static FileDownloader getInstance() {
		return instance;
	}

	private FileDownloader() {
	}

	private void notifyError(DownloadListener listener, String name, String reason) {
		if (listener != null)
			listener.onError(name, reason);
	}

	private void notifySuccess(DownloadListener listener, String name, URL url) {
		if (listener != null) {
			listener.onSuccess(name, url);
		}
	}

	/**
	 * Downloads the given URL into the root file directory on a background task
	 * and reports the result to the listener.
	 */
	public void download(Context context, String name, URL url, DownloadListener listener) {
		// A null URL or null context is reported at once, on the caller's thread, before any task
		// is queued.
		if (url == null) {
			notifyError(listener, name, "url");
			return;
		}

		if (context == null) {
			notifyError(listener, name, "empty context");
			return;
		}

		LoadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String saveFileName = HashUtil.hashUtf8(url.toString());

				String rootPath = FileUtil.getRootFile(context) + File.separator;
				// Any non-null return from DownloadWorker counts as success; these callbacks run
				// inside the queued task.
				if (DownloadWorker.getInstance().download(rootPath, saveFileName, url) != null) {
					notifySuccess(listener, name, url);
				} else {
					notifyError(listener, name, "download error");
				}
			}
		});
	}

	public interface DownloadListener {
		void onSuccess(String name, URL url);

		void onError(String name, String reason);
	}
}
