/*
 * A Runnable that InterstitialListener.onClosed posts to the UI thread; it hides the danmaku
 * overlay when the owning ad enabled it.
 */
package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

class DanmakuHideTask implements Runnable {

    final InterstitialListener listener;

    DanmakuHideTask(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.outer.danmakuEnabled) {
            Danmaku.hide();
        }
    }

}
