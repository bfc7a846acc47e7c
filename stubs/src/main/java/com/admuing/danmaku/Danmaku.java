// Stand-in for the danmaku overlay library: one single-line TextView over the Activity.
package com.admuing.danmaku;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class Danmaku {
    private static TextView overlay;

    // Does nothing when the context is not an Activity.
    public static void show(Context context, String placementId, String type, final String text) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(() -> {
            removeOverlay();
            TextView view = new TextView(activity);
            view.setSingleLine(true);
            view.setText(text);
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            overlay = view;
        });
    }

    public static void hide() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeOverlay();
        } else {
            new Handler(Looper.getMainLooper()).post(Danmaku::removeOverlay);
        }
    }

    private static void removeOverlay() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
