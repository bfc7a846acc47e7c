/*
 * Runs video ads for each placement through one shared instance. load builds a placement's unit
 * list once and reuses it. Each call stamps every unit with a fresh request id and start time,
 * then asks it to load. Units report back through onUnitLoaded and onUnitFail. An early result
 * from the top unit, or the last outstanding result, leads to notifyPlacementReady, which stores
 * the first loaded unit in readyUnits and tells the placement's listener. If the configured
 * timeout is non-zero, AdReadyRunnable later checks whether a unit of that request loaded without
 * being announced. show plays the stored unit and drops both the list and the stored unit, so the
 * next load builds a new list.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.ad.videoad.event.IVideoEvent;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class VideoAdManager implements IVideoEvent {
    private static final String logTag = VideoAdManager.class.getSimpleName();
    private static final VideoAdManager instance = new VideoAdManager();
    /**
     * Placement id to the units built by prepareUnits. List order sets priority, because
     * pickReadyUnit takes the first loaded unit. show removes the entry and destroyAll clears them
     * all, and either way the next load rebuilds it.
     */
    private HashMap<String, List<AdProvider2>> unitsByPlacement = new HashMap<>();
    /**
     * Extra string from the latest load of each placement. notifyAdFinish reads it to choose
     * between VideoService and a direct listener call.
     */
    private HashMap<String, String> extraByPlacement = new HashMap<>();
    /**
     * The unit announced for each placement. While an entry exists, onUnitLoaded and onUnitFail
     * return early and onADReady is not fired again.
     */
    private Map<String, AdProvider2> readyUnits = new HashMap<>();
    /**
     * One listener per placement. A later setListener for the same id replaces the earlier one.
     */
    private Map<String, VideoAdListener> listeners = new HashMap<>();

    /**
     * Runs after the ready timeout and announces the placement if a unit of
     * the given load request has become ready in the meantime.
     */
    private static final class AdReadyRunnable implements Runnable {
        private Context context;

        private String placementId;

        /**
         * Ties this check to one load call. Units stamped by a later load carry another id and are
         * ignored here.
         */
        private String requestId;

        AdReadyRunnable(Context context, String placementId, String requestId) {
            this.context = context;
            this.placementId = placementId;
            this.requestId = requestId;
        }

        @Override
        public void run() {
            try {
                // Nothing to do once a unit is stored for the placement, for example after a
                // callback announced it before the timer fired.
                if (!VideoAdManager.getInstance().readyUnits.isEmpty()
                        && VideoAdManager.getInstance().readyUnits.get(this.placementId) != null) {
                    return;
                }
                if (VideoAdManager.getInstance().unitsByPlacement != null) {
                    List<AdProvider2> list = VideoAdManager.getInstance().unitsByPlacement.get(this.placementId);
                    if (list == null) {
                        return;
                    }
                    if (list.isEmpty()) {
                        return;
                    }
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Only units loaded under this request count. The first match is enough,
                        // because notifyPlacementReady makes its own pick of the first loaded unit
                        // in the list.
                        if (list.get(i).isLoaded()
                                && TextUtils.equals(this.requestId, list.get(i).getRequestId())) {
                            VideoAdManager.getInstance().notifyPlacementReady(this.context, this.placementId);
                            return;
                        }
                    }
                }
            } catch (Exception exception) {
                // Exceptions are logged and swallowed, so the check ends quietly instead of
                // throwing on the UI thread.
                Logger.logError("AdReadyRunnable error", exception);
            }
        }
    }

    private VideoAdManager() {
    }

    /**
     * Eager singleton. AdReadyRunnable reaches the maps through it.
     */
    public static VideoAdManager getInstance() {
        return instance;
    }

    @Override
    public void setListener(String placementId, VideoAdListener listener) {
        this.listeners.put(placementId, listener);
    }

    public VideoAdListener getListener(String placementId) {
        return this.listeners.get(placementId);
    }

    @Override
    public void load(Activity activity, String placementId, String extra) {
        // prepareUnits either caches a list or reports a failure. The containsKey check stops the
        // load when no list exists, whether there is no shell config or the factory returned no
        // units.
        prepareUnits(activity, placementId);
        if (!this.unitsByPlacement.containsKey(placementId)) {
            return;
        }
        // Clearing the stored unit lets this load announce again. Without it, onUnitLoaded and
        // onUnitFail would return early.
        this.readyUnits.remove(placementId);
        PlacementInfo placementInfo = new PlacementInfo();
        placementInfo.setType(0);
        placementInfo.setState(0);
        placementInfo.setPlacementId(placementId);
        PlacementSelector.requestPlacement(activity, placementInfo, "0", "3");
        // The previous load's extra is discarded. A null or empty extra leaves no entry, so
        // notifyAdFinish then calls the listener directly.
        if (this.extraByPlacement.containsKey(placementId)) {
            this.extraByPlacement.remove(placementId);
        }
        if (!TextUtils.isEmpty(extra)) {
            this.extraByPlacement.put(placementId, extra);
        }
        // One id is shared by every unit of this load. For example, three units all get the same
        // UUID, and AdReadyRunnable compares against it.
        String requestId = UUID.randomUUID().toString();
        Iterator<AdProvider2> iterator = this.unitsByPlacement.get(placementId).iterator();
        while (iterator.hasNext()) {
            AdProvider2 adProvider2 = iterator.next();
            if (adProvider2 == null) {
                continue;
            }
            adProvider2.setLoadStartTime(System.currentTimeMillis());
            adProvider2.setRequestId(requestId);
            // A unit named "0" skips the per-unit placement request but still loads.
            if (!TextUtils.equals(adProvider2.getName(), "0")) {
                PlacementSelector.requestPlacement(activity, placementInfo, adProvider2.getName(), "1");
            }
            adProvider2.load(activity);
        }
        ConfigStore configStore = AdConfigHelper.getShellConfig(activity);
        // ready timeout in seconds, 20 when no shell config is present
        int readyTimeout;
        if (configStore != null) {
            // For example, a config length of 30 runs the ready check 30 seconds after this load.
            readyTimeout = configStore.getLength();
        } else {
            readyTimeout = 20;
        }
        // A length of 0 schedules no timer, so readiness then depends only on unit callbacks. The
        // check itself runs on the main thread, where load and show use the maps.
        if (readyTimeout != 0) {
            final AdReadyRunnable readyCheck = new AdReadyRunnable(activity, placementId, requestId);
            LoadExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    AdtAds.runOnUiThread(readyCheck);
                }
            }, readyTimeout, TimeUnit.SECONDS);
        }
    }

    @Override
    public void show(Activity activity, String placementId) {
        // With no entry, show fails with one code. An entry holding null gives the other code.
        if (!this.readyUnits.containsKey(placementId)) {
            notifyAdFail(placementId, "2009");
            return;
        }
        Logger.logDebugWithTag(logTag, "show ads : " + placementId);
        AdProvider2 adProvider2 = this.readyUnits.get(placementId);
        if (adProvider2 == null) {
            notifyAdFail(placementId, "2007");
            return;
        }
        Logger.logDebugWithTag(logTag, "show ad : " + adProvider2.getName());
        adProvider2.show(activity);
        adProvider2.trackEvent(activity, "show", 5, placementId, 2);
        // Dropping the list makes the next load rebuild units through prepareUnits. Dropping the
        // stored unit makes isReady false until the next announcement.
        this.unitsByPlacement.remove(placementId);
        this.readyUnits.remove(placementId);
    }

    @Override
    public boolean isReady(String placementId) {
        if (this.readyUnits == null) {
            return false;
        }
        if (!this.readyUnits.containsKey(placementId)) {
            return false;
        }
        // A stored unit counts as ready only while its isReady accepts this placement.
        if (!this.readyUnits.get(placementId).isReady(placementId)) {
            return false;
        }
        return true;
    }

    @Override
    public void destroyAll(Context context) {
        // Every non-null unit is destroyed before the maps are cleared. Listeners are dropped too,
        // so setListener must be called again before callbacks reach a caller.
        if (this.unitsByPlacement != null) {
            for (List<AdProvider2> list : this.unitsByPlacement.values()) {
                for (AdProvider2 adProvider2 : list) {
                    if (adProvider2 == null) {
                        continue;
                    }
                    adProvider2.destroy(context);
                }
            }
            this.readyUnits.clear();
            this.listeners.clear();
            this.unitsByPlacement.clear();
        }
    }

    private void prepareUnits(Activity activity, String placementId) {
        // An existing list is reused, so the factory runs once per placement until show or
        // destroyAll removes the entry.
        if (this.unitsByPlacement.containsKey(placementId)) {
            return;
        }
        if (AdConfigHelper.getShellConfig(activity) == null) {
            notifyAdFail(placementId, "1001");
            return;
        }
        List<AdProvider2> list = AdItemFactory.getInstance().createVideoItems(activity, placementId, this);
        // A null or empty list reports failure and stores nothing, which makes load return early.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Logger.logDebugWithTag(logTag, "unit index : " + list.get(i).getName());
            }
            this.unitsByPlacement.put(placementId, list);
            return;
        }
        notifyAdFail(placementId, "2009");
    }

    private void notifyAdFail(String placementId, String errorCode) {
        // With no listener registered for the placement, the failure is dropped.
        if (this.listeners.get(placementId) != null) {
            this.listeners.get(placementId).onADFail(errorCode);
        }
    }

    /**
     * Returns true once every unit of the placement has either loaded or failed.
     */
    private synchronized boolean isPlacementDone(String placementId) {
        // An unknown placement reports false, so callers announce nothing.
        if (!this.unitsByPlacement.containsKey(placementId)) {
            return false;
        }
        List<AdProvider2> list = this.unitsByPlacement.get(placementId);
        Iterator<AdProvider2> iterator = list.iterator();
        // Example: with three units, two loaded and one failed gives 3 == 3, so true. Two loaded
        // and one pending gives 2 != 3, so false.
        int finished = 0;
        while (iterator.hasNext()) {
            AdProvider2 adProvider2 = iterator.next();
            if (adProvider2.isLoaded() || adProvider2.isFailed()) {
                finished++;
            }
        }
        return finished == list.size();
    }

    private AdProvider2 pickReadyUnit(String placementId) {
        // Scans in list order. For [A failed, B loaded, C loaded] it returns B. It returns null
        // when no unit is loaded or the placement has no list.
        if (this.unitsByPlacement.containsKey(placementId)) {
            List<AdProvider2> list = this.unitsByPlacement.get(placementId);
            int j = 0;
            while (j < list.size()) {
                if (list.get(j).isLoaded()) {
                    return list.get(j);
                }
                j++;
            }
            return null;
        }
        return null;
    }

    public void reportClick(Context context, AdProvider2 adProvider2, String placementId) {
        // The placement is resolved through the config. The listener is looked up by the config's
        // id string, and an unmatched placement is only logged.
        AdConfig adConfig = AdConfigHelper.getPageById(placementId);
        if (adConfig != null) {
            AdManager.getInstance().handleEvent(context, adProvider2.getName(), placementId,
                    ClickHandler.buildClickUrl(adConfig, 3));
            Logger.logDebug("video ad " + adProvider2.getName() + " click ");
            if (this.listeners.get(adConfig.getIdStr()) != null) {
                this.listeners.get(adConfig.getIdStr()).onADClick(adConfig.getIdStr());
            }
        } else {
            Logger.logDebug("mPId " + placementId + " match erro");
        }
    }

    public void onUnitLoaded(Context context, AdProvider2 adProvider2, String placementId) {
        // Once a unit is stored for this placement, further load results are ignored until load or
        // show clears it.
        if (!this.readyUnits.isEmpty() && this.readyUnits.get(placementId) != null) {
            return;
        }
        AdConfig adConfig = AdConfigHelper.getPageById(placementId);
        if (adConfig == null) {
            Logger.logDebugWithTag(logTag, "PId " + placementId + " match erro");
            return;
        }
        // After show has removed the list, late callbacks for that placement only log.
        if (!this.unitsByPlacement.containsKey(adConfig.getIdStr())) {
            Logger.logDebugWithTag(logTag, "PId " + placementId + " match erro");
            return;
        }
        Logger.logDebugWithTag(logTag, "pld " + placementId + " ready ads name " + adProvider2.getName()
                + " ready ads weight  ready ads index " + adProvider2.getIndex());
        // The first unit in the list has top priority and is announced at once. A later unit waits
        // while other units are still pending. When it finishes last, notifyPlacementReady picks
        // the best loaded unit, which need not be this one. The unit is marked first, so that the
        // done check counts it.
        adProvider2.onLoadSuccess();
        // Example with list [A, B, C]: if B loads while C is pending, nothing is announced. If A
        // loads, it is announced at once.
        if (this.unitsByPlacement.get(adConfig.getIdStr()).indexOf(adProvider2) == 0
                || isPlacementDone(adConfig.getIdStr())) {
            notifyPlacementReady(context, adConfig.getIdStr());
        }
    }

    private synchronized void notifyPlacementReady(Context context, String placementId) {
        // Synchronized on the manager, like isPlacementDone, so announcements and done checks from
        // unit callbacks do not interleave.
        AdConfig adConfig = AdConfigHelper.getPageById(placementId);
        if (adConfig != null) {
            AdProvider2 adProvider2 = pickReadyUnit(adConfig.getIdStr());
            if (adProvider2 == null) {
                return;
            }
            PlacementInfo placementInfo = new PlacementInfo();
            placementInfo.setPlacementId(adConfig.getIdStr());
            Logger.logDebugWithTag(logTag, "video ad " + adProvider2.getName() + " is ready");
            if (!TextUtils.equals(adProvider2.getName(), "0")) {
                PlacementSelector.requestPlacement(context, placementInfo, adProvider2.getName(), "2");
            }
            // The event dispatch and the later success tracking run on every call, even when the
            // placement is already stored. Only the first call stores the unit and fires
            // onADReady.
            AdManager.getInstance().dispatchEvent(context, adProvider2.getName(), placementId);
            if (!this.readyUnits.containsKey(adConfig.getIdStr())) {
                PlacementSelector.requestPlacement(context, placementInfo, "0", "4");
                if (this.listeners.get(adConfig.getIdStr()) != null) {
                    this.listeners.get(adConfig.getIdStr()).onADReady(adConfig.getIdStr());
                }
                this.readyUnits.put(adConfig.getIdStr(), adProvider2);
            }
            adProvider2.trackEvent(context, "success", 0, placementInfo.getPlacementId(), 2);
            return;
        }
        Logger.logDebugWithTag(logTag, "PId " + placementId + " match erro");
    }

    public void onUnitFail(Context context, AdProvider2 adProvider2, String errorMessage, String placementId) {
        // Same early return as onUnitLoaded: results after an announcement are ignored.
        if (!this.readyUnits.isEmpty() && this.readyUnits.get(placementId) != null) {
            return;
        }
        AdConfig adConfig = AdConfigHelper.getPageById(placementId);
        if (adConfig == null) {
            Logger.logDebugWithTag(logTag, "PId " + placementId + " match erro");
            return;
        }
        if (!this.unitsByPlacement.containsKey(adConfig.getIdStr())) {
            Logger.logDebugWithTag(logTag, "PId " + placementId + " match erro unit name : " + adProvider2.getName());
            return;
        }
        // When this failure is the last outstanding result, a unit that did load is announced. If
        // none loaded, pickReadyUnit returns null and nothing is announced. done is read once, as
        // units report on other threads: a unit loading in between must not turn into a failure.
        adProvider2.onLoadFailed();
        boolean done = isPlacementDone(adConfig.getIdStr());
        if (done) {
            notifyPlacementReady(context, adConfig.getIdStr());
        }
        Logger.logDebugWithTag(logTag, "ad fail msg:" + errorMessage);
        Logger.logDebugWithTag(logTag, "pld " + adConfig.getIdStr() + " failed ads name " + adProvider2.getName()
                + " failed ads weight " + adConfig.getWeights() + " failed ads index " + adProvider2.getIndex());
        // Every failure is tracked, whether or not the listener is told.
        adProvider2.trackEvent(context, "fail", 1, adConfig.getIdStr(), 2);
        // The listener hears of the failure only when every unit of the load has finished and none
        // was announced. Otherwise the failure is only tracked.
        if (done && !this.readyUnits.containsKey(adConfig.getIdStr())) {
            notifyAdFail(adConfig.getIdStr(), errorMessage);
        }
    }

    public void notifyAdFinish(Context context, String placementId, boolean completed) {
        // Completion for a placement without a config is ignored.
        AdConfig adConfig = AdConfigHelper.getPageById(placementId);
        if (adConfig == null) {
            return;
        }
        Logger.logDebugWithTag(logTag, "ad Placement:" + adConfig.getIdStr() + " finish");
        // When the last load passed an extra, completion goes to VideoService together with the
        // listener, which may be null. Otherwise the listener, if present, is told directly.
        if (this.extraByPlacement.containsKey(adConfig.getIdStr())) {
            VideoService.getInstance().reportFinish(context, adConfig.getIdStr(),
                    this.extraByPlacement.get(adConfig.getIdStr()),
                    this.listeners.get(adConfig.getIdStr()), completed);
        } else if (this.listeners.get(adConfig.getIdStr()) != null) {
            this.listeners.get(adConfig.getIdStr()).onAdFinish(adConfig.getIdStr(), completed);
        }
    }
}
