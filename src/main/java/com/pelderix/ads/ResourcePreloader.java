package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads queued URLs into the cache, at most five at once, and reports each pass's URL set to
 * its callback once the queue drains and its downloads have ended.
 */
public class ResourcePreloader implements FileDownloader.DownloadListener {
    private static final String TAG = ResourcePreloader.class.getSimpleName();
    
    @SuppressLint("StaticFieldLeak")
    private static final ResourcePreloader INSTANCE = new ResourcePreloader();
    private AtomicInteger pendingRequests = new AtomicInteger(0);
    private Context context;
    private final ConcurrentLinkedQueue<URL> urlQueue = new ConcurrentLinkedQueue<>();
    private List<URL> allUrls = new ArrayList<>();
    // every pass still waiting, with the URL set it added
    private final Map<ResourcePreloader.PreloadCallback, List<URL>> callbacks = new LinkedHashMap<>();
    private ResourcePreloader() {
    }

    public static ResourcePreloader getInstance() {
        return INSTANCE;
    }

    public synchronized void startTask(Context context, String key) {
        try {
            if (context == null) {
                return;
            }
            // The application context is kept because this singleton outlives any single activity.
            this.context = context.getApplicationContext();
            while (true) {
                // at most five downloads run at the same time
                if (pendingRequests.get() > 4) {
                    return;
                }
                // Without network the pass ends; queued URLs stay for a later call.
                if (IOUtil.isNetworkUnavailable(this.context)) {
                    return;
                }
                if (urlQueue.size() == 0) {
                    // every queued URL has been handled and no download is still running: report
                    // each waiting pass's set once
                    if (pendingRequests.get() <= 0) {
                        Map<ResourcePreloader.PreloadCallback, List<URL>> waiting = new LinkedHashMap<>(callbacks);
                        callbacks.clear();
                        for (Map.Entry<ResourcePreloader.PreloadCallback, List<URL>> entry : waiting.entrySet()) {
                            entry.getKey().onUrlsReceived(entry.getValue());
                        }
                    }
                    return;
                }
                URL url = urlQueue.poll();
                if (url == null) {
                    return;
                }
                // A cached URL needs no download; the nested call keeps draining the queue.
                if (!TextUtils.isEmpty(FileUtil.getCachePath(context, url.toString()))) {
                    Logger.logDebug(url.toString() + " file exits use cahce");
                    startTask(context, key);
                } else {
                    FileDownloader.getInstance().download(this.context, key, url, this);
                    // Each request holds a slot until onSuccess or onError releases it.
                    pendingRequests.incrementAndGet();
                }
            }
        } catch (Exception e) {
            Logger.logError("startTask error", e);
        }
    }
    
    public void setCallback(ResourcePreloader.PreloadCallback callback) {
        callbacks.put(callback, new ArrayList<>(allUrls));
    }
    
    public void addUrls(Set<URL> urls) {
        // Only queues the URLs; nothing downloads until startTask runs.
        urlQueue.addAll(urls);
        allUrls.addAll(urls);
    }
    
    // Starts a new pass's URL set; the queue, running downloads and waiting callbacks of an
    // earlier pass go on.
    public void reset() {
        allUrls.clear();
    }

    @Override
    public void onSuccess(String key, URL url) {
        pendingRequests.decrementAndGet();
        Logger.logDebug("req_count:" + pendingRequests.get());
        startTask(context, key);
    }

    @Override
    public void onError(String key, String errorMsg) {
        Logger.logDebugWithTag(TAG, "onTaskError : " + errorMsg);
        pendingRequests.decrementAndGet();
        Logger.logDebug("req_count:" + pendingRequests.get());
        // A failed URL is not requeued; its slot goes to the next one.
        startTask(context, key);
    }

    public boolean hasPendingTasks() {
        // Downloads already in flight are not counted here.
        return urlQueue.size() != 0;
    }

    public interface PreloadCallback {
        void onUrlsReceived(List<URL> urls);
    }

}
