/*
 * Every call names its placement: ExampleActivity loads placement 4 and passes the id from
 * onADReady back to show. destroyAll takes only a context.
 */
package com.aiming.mdt.sdk.ad.videoad.event;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;

public interface IVideoEvent {
    void setListener(String placementId, VideoAdListener listener);

    /**
     * extra, when not empty, is sent with the finish report before onAdFinish.
     */
    void load(Activity activity, String placementId, String extra);

    void show(Activity activity, String placementId);

    boolean isReady(String placementId);

    void destroyAll(Context context);
}
