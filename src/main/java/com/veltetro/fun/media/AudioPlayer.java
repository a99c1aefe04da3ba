package com.veltetro.fun.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.veltetro.base.util.AppLog;

import java.io.IOException;

/**
 * Plays one voice clip at a time. A clip already downloaded is played from its cached file,
 * anything else from the path or URL as given. Duration and position read 0 until the clip is
 * prepared.
 */
public class AudioPlayer {

    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;

    /**
     * Releases any earlier clip and starts this one. The caller sets its completion listener on
     * the returned player.
     */
    public MediaPlayer play(String path) {
        release();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenPrepared) {
                mp.start();
            }
        });
        try {
            player.setDataSource(MediaPaths.isCached(path) ? MediaPaths.downloadPath(path) : path);
            playWhenPrepared = true;
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            AppLog.printException(e);
        }
        return player;
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return prepared ? player.isPlaying() : playWhenPrepared;
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player == null) {
            return;
        }
        playWhenPrepared = true;
        if (prepared) {
            player.start();
        }
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
    }

    public void releaseIfPlaying() {
        if (isPlaying()) {
            release();
        }
    }
}
