/*
 * Downloads the URLs queued for each placement and tells that placement's callback once they are
 * all handled. addUrls fills a per-placement queue and a pending list, addCallback registers the
 * listener, and startTask pulls from the queue, skipping cached files and starting downloads while
 * the shared running count allows. Each finished or failed download lowers the counts and calls
 * startTask again, so the queue keeps draining without an outside trigger. The maps are only
 * touched inside synchronized methods, while the running counts use atomic and concurrent types.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton that downloads queued URLs per placement and reports each placement's URLs once its
 * queue is drained and its own downloads have ended.
 */
public class PreloadManager implements FileDownloader.DownloadListener {
    private static final String TAG = PreloadManager.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    private static final PreloadManager INSTANCE = new PreloadManager();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    private PreloadManager() {
    }

    private Context context;
    private AtomicInteger requestCount = new AtomicInteger(0);
    private Map<String, ConcurrentLinkedQueue<URL>> urlQueues = new HashMap<>();
    private Map<String, PreloadCallback> callbacks = new HashMap<>();
    private Map<String, List<URL>> pendingUrls = new HashMap<>();
    // downloads still running per placement; requestCount counts those of all placements
    private Map<String, Integer> placementRequests = new ConcurrentHashMap<>();

    public synchronized void startTask(Context context, String placementId) {
        try {
            if (null == context) {
                return;
            }
            // The application context is kept because onSuccess and onError pass it back into
            // startTask when a download ends.
            this.context = context.getApplicationContext();
            // Keep starting downloads while no more than 4 are running and the network is available
            while (requestCount.get() <= 4 && !IOUtil.isNetworkUnavailable(this.context)) {
                // No queue exists if addUrls was never called or clearPlacement removed it.
                if (urlQueues.get(placementId) == null) {
                    return;
                }
                if (urlQueues.get(placementId).size() != 0) {
                    URL url = urlQueues.get(placementId).poll();
                    if (url != null) {
                        // A non-empty cache path means the file is already stored, so it is not
                        // downloaded again.
                        String cachePath = FileUtil.getCachePath(context, url.toString());
                        boolean loaded = !TextUtils.isEmpty(cachePath);
                        if (loaded) {
                            Logger.logDebug(" placementId is" + placementId + " " + url.toString() + " file exits use cahce");
                            // The reentrant call goes on through the rest of the queue, and the
                            // loop then checks the queue again.
                            startTask(context, placementId);
                            continue;
                        }
                        FileDownloader.getInstance().download(this.context, placementId, url, this);
                        requestCount.incrementAndGet();
                        placementRequests.merge(placementId, 1, Integer::sum);
                        continue;
                    }
                } else {
                    // Queue drained and none of its downloads running: report all URLs of this
                    // placement and forget them
                    if (callbacks.get(placementId) != null && placementRequests.getOrDefault(placementId, 0) <= 0) {
                        // The list holds every URL added since the last report, whether it was
                        // cached, downloaded or failed, because errors also lower the running
                        // count.
                        callbacks.get(placementId).onPreloaded(pendingUrls.get(placementId));
                        callbacks.remove(placementId);
                        pendingUrls.remove(placementId);
                    }
                }

                // Reached after reporting, or when the queue is empty but downloads are still
                // running; the last of those calls startTask again.
                return;
            }
        } catch (Exception e) {
            Logger.logError("startTask error", e);
        }
    }

    /**
     * Only the first callback is kept until it fires or the placement is cleared.
     */
    public synchronized void addCallback(String placementId, PreloadCallback callback) {
        if (callbacks.get(placementId) == null) {
            callbacks.put(placementId, callback);
        }
    }

    /**
     * Each call appends to the existing queue and list, so a URL given in two calls is queued and
     * reported twice.
     */
    public synchronized void addUrls(String placementId, Set<URL> urls) {
        ConcurrentLinkedQueue<URL> queue = urlQueues.get(placementId);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
        }
        queue.addAll(urls);
        urlQueues.put(placementId, queue);

        List<URL> list = pendingUrls.get(placementId);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(urls);
        pendingUrls.put(placementId, list);
    }

    /**
     * Running downloads are not cancelled and their counts stay; when they end, startTask finds no
     * queue and returns.
     */
    public synchronized void clearPlacement(String placementId) {
        if (urlQueues.get(placementId) != null) {
            urlQueues.remove(placementId);
        }

        if (pendingUrls.get(placementId) != null) {
            pendingUrls.remove(placementId);
        }

        if (callbacks.get(placementId) != null) {
            callbacks.remove(placementId);
        }
    }

    @Override
    public void onSuccess(String placementId, URL url) {
        // Success and failure are handled the same way: the slot is freed and the queue is
        // resumed.
        requestCount.decrementAndGet();
        placementRequests.merge(placementId, -1, Integer::sum);
        Logger.logDebug("placementId is" + placementId + " req_count:" + requestCount.get());
        startTask(this.context, placementId);
    }

    @Override
    public void onError(String placementId, String error) {
        Logger.logDebugWithTag(TAG,"placementId is" + placementId + " onTaskError : " + error);
        requestCount.decrementAndGet();
        placementRequests.merge(placementId, -1, Integer::sum);
        Logger.logDebug("req_count:" + requestCount.get());
        startTask(this.context, placementId);
    }

    public interface PreloadCallback {
        void onPreloaded(List<URL> urls);
    }
}
