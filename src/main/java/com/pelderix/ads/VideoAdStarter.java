/*
 * Wraps a call to owner.loadCampaign with the context, placement, host and cache listener it
 * captured, so the load can be handed to another thread or executor and run later.
 */
package com.pelderix.ads;

import android.content.Context;

class VideoAdStarter implements Runnable {
    final VideoService owner;
    final Context context;
    final PlacementInfo placement;
    final String host;
    final CampaignCache.CacheListener statusListener;

    VideoAdStarter(VideoService owner, Context context, PlacementInfo placement, String host, CampaignCache.CacheListener statusListener) {
        this.owner = owner;
        this.context = context;
        this.placement = placement;
        this.host = host;
        this.statusListener = statusListener;
    }

    @Override
    public void run() {
        owner.loadCampaign(context, placement, host, statusListener);
    }
}
