/*
 * Fullscreen preview screen that plays the path given as the video_path extra with
 * GeneralVideoPlayer, and closes at once when that extra is missing or empty.
 */
package com.veltetro.fun.media.video;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jzvd.JZVideoPlayerStandard;

import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.VideoPlayActivity;

public class VideoPreViewActivity extends VideoPlayActivity {

    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        videoPath = getIntent().getStringExtra("video_path");
        // A missing or empty path finishes the activity before any player is created.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
        } else {
            enterFullScreen();
            JZVideoPlayerStandard.startFullscreen(this, GeneralVideoPlayer.class, videoPath, "");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Every exit, including back, comes through here and calls AppUtils.hasAudioFocus after
     * finishing.
     */
    @Override
    public void finish() {
        super.finish();
        AppUtils.hasAudioFocus();
    }
}
