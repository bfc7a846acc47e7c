/*
 * Handle for an interactive ad. ExampleActivity calls show from inside its ready callback.
 */
package com.aiming.mdt.sdk.ad.interactivead;

import android.content.Context;

public interface IInteractiveEvent {
    void load(Context context);

    void show(Context context);

    boolean isReady();

    void destroy();
}
