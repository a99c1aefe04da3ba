/*
 * An activity base for screens holding a JZVideoPlayer that links the player to the activity
 * lifecycle. Playback resumes on each resume after the first. Saved progress is cleared and
 * playback paused on pause, Back goes to the player first, and videos are released on destroy.
 * Every player call is wrapped so that a player error is printed and the lifecycle step continues.
 */
package com.veltetro.fun.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.jzvd.JZVideoPlayer;

public class VideoPlayActivity extends CCActivity{

    /**
     * False until the first onResume, so the initial resume skips goOnPlayOnResume and later
     * resumes call it.
     */
    protected boolean videoResumed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeVideo();
    }

    public void resumeVideo() {
        if (videoResumed) {
            try {
                JZVideoPlayer.goOnPlayOnResume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        videoResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    public void pauseVideo() {
        try {
            // Saved progress is cleared before the pause, in separate try blocks so a failure in
            // one still runs the other.
            JZVideoPlayer.clearSavedProgress(this, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // When the player consumes Back, the activity stays open and does not finish.
            if (JZVideoPlayer.backPress()) {
                AppUtils.hasAudioFocus();
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            JZVideoPlayer videoPlayer = cn.jzvd.JZVideoPlayerManager.getCurrentJzvd();
            // Release is skipped when the current player's currentScreen is 2, and also when there
            // is no current player.
            if (videoPlayer != null && videoPlayer.currentScreen != 2) {
                JZVideoPlayer.releaseAllVideos();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
