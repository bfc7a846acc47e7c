/*
 * A banner ad handle whose container is fixed at creation, so loadAndShow takes only a context and
 * a size.
 */
package com.aiming.mdt.sdk.ad.bannerad;

import android.content.Context;

public interface IBannerEvent {
    /**
     * Loads the banner and shows it in the container it was created with.
     */
    void loadAndShow(Context context, int width, int height);

    void destroy();
}
