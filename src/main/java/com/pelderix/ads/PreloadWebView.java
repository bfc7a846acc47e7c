/*
 * Keeps one shared BlankWebView, created on demand and reused. preload makes sure creation happens
 * on the main thread, running inline there or otherwise posting a task through
 * AdtAds.runOnUiThread. The new view is built from the application context, loaded with
 * about:blank and given this object as its attach-state listener. getWebView returns whatever has
 * been built so far, and on detach the view is reset to a blank page with cleared history. The
 * static counters cursor and flag, plus separate pairs in Holder and in the posted task, are
 * rewritten as the methods run.
 */
package com.pelderix.ads;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.aiming.mdt.sdk.AdtAds;

/**
 * Gets attach and detach callbacks only from the view it creates, since preload registers this
 * object on that view alone.
 */
public class PreloadWebView implements View.OnAttachStateChangeListener {

    // Counters whose parity selects the branches taken below.
    private static int cursor = 0;
    private static int flag = 1;
    /**
     * Null until the creation step in preload has run on the main thread; nothing in this class
     * sets it back to null.
     */
    private BlankWebView webView;

    /**
     * Static read accessor through which the anonymous Runnable in preload reaches the enclosing
     * object's private field; the surrounding arithmetic only moves the counters.
     */
    static BlankWebView webViewOf(PreloadWebView owner) {
        int i = cursor;
        int i1 = -97;
        int i2 = -i1;
        int i3 = (i2 & i | i ^ i2) << 1;
        int i4 = -i1;
        int i5 = ~i & i4 | ~i4 & i;
        int i6 = (-i5 | i3) + (-i5 & i3);
        flag = i6 % 128;
        BlankWebView blankWebView = owner.webView;
        if (i6 % 2 == 0) {
            ((PreloadWebView) null).superHashCode();
        }
        int i7 = flag;
        int i8 = -113;
        int i9 = -i8;
        int i10 = (i9 & i7 | i7 ^ i9) << 1;
        int i11 = -i8;
        int i12 = ~i7 & i11 | ~i11 & i7;
        int i13 = (-i12 | i10) + (-i12 & i10);
        cursor = i13 % 128;
        if (i13 % 2 != 0) {
            int i14 = 91 / 0;
        }
        return blankWebView;
    }

    /**
     * Matching write accessor: stores view into owner and returns that same view.
     */
    static BlankWebView setWebView(PreloadWebView owner, BlankWebView view) {
        int i = cursor;
        int i1 = -51;
        int i2 = -i1;
        int i3 = (i2 | i) & ~(i & i2);
        int i4 = -i1;
        int i5 = ~i4 ^ i;
        int i6 = (i & i4) << 1;
        int i7 = ((i6 & i3) << 1) + (i3 ^ i6);
        flag = i7 % 128;
        owner.webView = view;
        if (i7 % 2 == 0) {
            ((PreloadWebView) null).superHashCode();
        }
        int i8 = cursor;
        int i9 = -111;
        int i10 = ((i8 & -i9) << 1) + (-i9 ^ i8);
        flag = i10 % 128;
        if (i10 % 2 == 0) {
            ((PreloadWebView) null).superHashCode();
        }
        return view;
    }

    /**
     * Private, so the instance built in Holder is the only one created here.
     */
    private PreloadWebView() {
    }

    /**
     * Holder is initialized on the first call to sharedInstance, and class initialization runs
     * once, so every caller gets the same object.
     */
    public static PreloadWebView getInstance() {
        int i = cursor + 70 - 1;
        flag = i % 128;
        PreloadWebView preloadWebView = Holder.sharedInstance();
        if (i % 2 == 0) {
            ((PreloadWebView) null).superHashCode();
        }
        return preloadWebView;
    }

    public void preload(final Context context) {
        int i = cursor;
        int i1 = (i ^ 0x23 | i & 0x23) << 1;
        int i2 = i ^ 0x23;
        // Works out to cursor + 35 before the mod is taken into flag.
        int i3 = ((-i2 & i1) << 1) + (-i2 ^ i1);
        flag = i3 % 128;
        boolean onMainThread;
        if (i3 % 2 != 0) {
            // WebView objects must be created and used on the main thread, so the creation below
            // either runs inline or is posted there.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        } else {
            Looper looper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            int i4 = 78 / 0;
            onMainThread = looper == mainLooper;
        }
        if (!onMainThread) {
            // The posted task re-checks the field when it runs; because all checks and writes
            // happen on the main thread, several background calls queued together still create
            // only one view.
            AdtAds.runOnUiThread(new Runnable() {
                private static int taskCursor = 0;
                private static int taskFlag = 1;

                @Override
                public void run() {
                    int i = taskCursor + 25;
                    taskFlag = i % 128;
                    boolean missing;
                    if (i % 2 == 0) {
                        BlankWebView current = webViewOf(PreloadWebView.this);
                        int length = ((Object[]) null).length;
                        missing = current == null;
                    } else {
                        missing = webViewOf(PreloadWebView.this) == null;
                    }
                    if (missing) {
                        // The application context keeps the long-lived singleton's view from
                        // holding the caller's Activity; the field is set before the listener is
                        // added, so the detach callback finds a non-null view.
                        setWebView(PreloadWebView.this, new BlankWebView(context.getApplicationContext()));
                        webViewOf(PreloadWebView.this).loadUrl("about:blank");
                        webViewOf(PreloadWebView.this).addOnAttachStateChangeListener(PreloadWebView.this);
                        int i2 = taskFlag;
                        int i3 = -77;
                        int i4 = -i3;
                        int i5 = (i4 & i2 | i2 ^ i4) << 1;
                        int i6 = -i3;
                        int i7 = ~i2 & i6 | ~i6 & i2;
                        int i8 = ((-i7 | i5) << 1) - (-i7 ^ i5);
                        taskCursor = i8 % 128;
                        if (i8 % 2 != 0) {
                        }
                    }
                    int i9 = taskFlag + 83;
                    taskCursor = i9 % 128;
                    if (i9 % 2 != 0) {
                    }
                }
            });
            int i4 = flag;
            int i5 = -101;
            int i6 = (-i5 | i4) << 1;
            int i7 = -i5;
            int i8 = -((i4 | i7) & ~(i4 & i7));
            int i9 = ((i6 | i8) << 1) - (i8 ^ i6);
            cursor = i9 % 128;
            if (i9 % 2 != 0) {
                int i10 = -5;
                int i11 = ((i10 ^ 5 | i10 & 5) << 1) - ((i10 | 5) & ~(i10 & 5));
            }
        } else {
            int i4 = flag;
            int i5 = i4 ^ 0xffffffec;
            int i6 = (i4 & 0x13) - ~-(-(i4 & 0x13 | i4 ^ 0x13)) - 1;
            cursor = i6 % 128;
            if (i6 % 2 != 0) {
                BlankWebView current = this.webView;
                int i7 = 49 / 0;
            }
            // Inline form of the posted task, with the same null check, blank page and listener,
            // run directly because the caller is already on the main thread.
            if (this.webView == null) {
                this.webView = new BlankWebView(context.getApplicationContext());
                this.webView.loadUrl("about:blank");
                this.webView.addOnAttachStateChangeListener(this);
                int i8 = flag;
                int i9 = ((i8 | 0x75) << 1) - (~i8 & 0x75 | i8 & ~0x75);
                cursor = i9 % 128;
                if (i9 % 2 != 0) {
                }
            }
        }
        int i10 = cursor;
        int i11 = -(-95);
        int i12 = i10 - ((i11 | 0xffffffff) & ~(i11 & ~0)) - ~-1 - 1;
        flag = i12 % 128;
        if (i12 % 2 == 0) {
            int i13 = 58 / 0;
        }
    }

    /**
     * Returns null if preload has not been called yet, or if its posted task is still queued.
     */
    public BlankWebView getWebView() {
        int i = cursor;
        int i1 = i & ~0x67 | ~i & 0x67;
        int i2 = i ^ 0xffffff98;
        int i3 = (i & 0x67) << 1;
        int i4 = ((i1 | i3) << 1) - (i3 ^ i1);
        flag = i4 % 128;
        if (i4 % 2 == 0) {
        }
        BlankWebView blankWebView = this.webView;
        int i5 = flag;
        int i6 = -7;
        int i7 = -i6;
        int i8 = -i6;
        int i9 = ((i7 & i5 | i5 ^ i7) << 1) - ~-((i5 | i8) & ~(i5 & i8)) - 1;
        cursor = i9 % 128;
        if (i9 % 2 != 0) {
            ((PreloadWebView) null).superHashCode();
        }
        return blankWebView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Only sets cursor to (flag + 79) mod 128; attaching needs no work on the view.
        int i = flag + 80 - 1;
        cursor = i % 128;
        if (i % 2 != 0) {
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        int i = flag;
        int i1 = -85;
        int i2 = -i1;
        int i3 = ~i2 ^ i;
        int i4 = i2 & i;
        int i5 = -i1;
        int i6 = -(i & i5 | i ^ i5);
        int i7 = ((-i6 | i4) << 1) - (-i6 ^ i4);
        cursor = i7 % 128;
        // Loading about:blank and clearing history once the view leaves a window hands the next
        // host a blank view; webView is non-null here because only that view calls this listener.
        this.webView.loadUrl("about:blank");
        this.webView.clearHistory();
        if (i7 % 2 != 0) {
            ((PreloadWebView) null).superHashCode();
        }
        int i8 = cursor;
        int i9 = -17;
        int i10 = -i9;
        int i11 = ~i10 ^ i8;
        int i12 = i10 & i8;
        int i13 = -i9;
        int i14 = -(i8 & i13 | i8 ^ i13);
        int i15 = (-i14 | i12) + (-i14 & i12);
        flag = i15 % 128;
        if (i15 % 2 == 0) {
        }
    }

    /**
     * Lazy holder: its static block builds the PreloadWebView the first time sharedInstance is
     * called.
     */
    private static final class Holder {
        private static int marker = 0;
        private static int cursor = 1;
        private static PreloadWebView instance;

        static {
            instance = new PreloadWebView();
            int i = cursor;
            int i1 = -33;
            int i2 = -i1;
            int i3 = (i2 & i | i ^ i2) << 1;
            int i4 = -i1;
            int i5 = ~i & i4 | ~i4 & i;
            // With cursor at 1, i3 is 66 and i5 is 32, so i6 is 34 and marker starts at 34.
            int i6 = ((-i5 & i3) << 1) + (-i5 ^ i3);
            marker = i6 % 128;
            if (i6 % 2 != 0) {
            }
        }

        static PreloadWebView sharedInstance() {
            int i = marker - ~-(-66) - 1;
            // Together with the line above this gives marker + 65; from the initial 34 that is 99,
            // stored in cursor.
            int i1 = ((i & -1) << 1) + (-1 ^ i);
            cursor = i1 % 128;
            if (i1 % 2 == 0) {
            }
            PreloadWebView preloadWebView = instance;
            int i2 = cursor;
            int i3 = -65;
            int i4 = -i3;
            int i5 = ~i4 ^ i2;
            int i6 = -i3;
            int i7 = (i4 & i2) - ~-(-(i2 & i6 | i2 ^ i6)) - 1;
            marker = i7 % 128;
            if (i7 % 2 != 0) {
            }
            return preloadWebView;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
