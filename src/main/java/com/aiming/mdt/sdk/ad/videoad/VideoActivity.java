/*
 * Builds a full-screen VideoView from intent extras and wires its click, completion and error
 * listeners. It optionally shows the Danmaku overlay, then starts playback of videoFilePath and
 * reports start with play_url. All three ways to end go through finishAd, whose finished flag lets
 * only the first report reach VideoAdManager. So a completion followed by onDestroy sends
 * completed true, once.
 */
package com.aiming.mdt.sdk.ad.videoad;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.admuing.danmaku.Danmaku;
import com.pelderix.ads.ClickHandler;
import com.pelderix.ads.VideoAdManager;
import com.pelderix.ads.VideoService;

/**
 * Plays the SDK's own rewarded video from its cached file and reports its start and its completion to the
 * tracking host. A tap is the click; the end of the
 * video, an error or leaving the activity finishes the ad, completed only in the first case.
 */
public class VideoActivity extends Activity {
    private String placementId;
    /**
     * Kept so finishAd hides the overlay only when it was shown.
     */
    private boolean showDanmaku;
    /**
     * Per instance: false until finishAd first runs.
     */
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        placementId = intent.getStringExtra("placementId");
        showDanmaku = intent.getBooleanExtra("showDanmaku", false);
        FrameLayout root = new FrameLayout(this);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
        // A tap reports a click but neither pauses playback nor closes the activity.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickHandler.handleClick(VideoActivity.this, placementId, intent.getStringExtra("adUrl"),
                        intent.getBooleanExtra("iswebview", false), intent.getIntExtra("sc", 0),
                        intent.getStringExtra("packageName"), intent.getStringExtra("ori_data"));
                VideoAdListener listener = VideoAdManager.getInstance().getListener(placementId);
                if (listener != null) {
                    listener.onADClick(placementId);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The complete report goes out before finishAd, then finish. onDestroy's
                // finishAd(false) therefore comes after finished is set and does nothing.
                VideoService.getInstance().reportVideoEvent(VideoActivity.this, "complete", intent.getStringExtra("play_url"));
                finishAd(true);
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finishAd(false);
                finish();
                // Returning true marks the error as handled, so the completion listener does not
                // run and no complete report is sent for a failed video.
                return true;
            }
        });
        if (showDanmaku) {
            Danmaku.show(this, placementId, intent.getStringExtra("type"), intent.getStringExtra("packageName"));
        }
        videoView.setVideoPath(intent.getStringExtra("videoFilePath"));
        videoView.start();
        // Reported right after start() is asked for, not when frames appear.
        VideoService.getInstance().reportVideoEvent(this, "start", intent.getStringExtra("play_url"));
    }

    // Reports the finish once, whichever way the ad ends first.
    private void finishAd(boolean completed) {
        if (finished) {
            return;
        }
        finished = true;
        if (showDanmaku) {
            Danmaku.hide();
        }
        VideoAdManager.getInstance().notifyAdFinish(this, placementId, completed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreation is no close.
        if (isFinishing()) {
            // Leaving early, for example with back, arrives here with finished false and reports
            // completed false.
            finishAd(false);
        }
    }
}
