package com.veltetro.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;

/**
 * Audio focus for the video players, and which sources they play without the caching proxy.
 */
public class VideoManager {

    private static AudioManager.OnAudioFocusChangeListener focusListener;
    private static boolean audioFocus;

    /**
     * True for a local file (a plain path, file:// or content://), which the proxy cannot serve.
     */
    public static boolean isVideoPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String scheme = Uri.parse(path).getScheme();
        return scheme == null || "file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme);
    }

    public static void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        focusListener = listener;
        audioFocus = getAudioManager().requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void releaseAudioFocus() {
        if (focusListener != null) {
            getAudioManager().abandonAudioFocus(focusListener);
        }
        audioFocus = false;
    }

    public static boolean hasAudioFocus() {
        return audioFocus;
    }

    /**
     * Gives the focus back and forgets the player's listener.
     */
    public static void clear() {
        releaseAudioFocus();
        focusListener = null;
    }

    private static AudioManager getAudioManager() {
        return (AudioManager) BaseApplication.getApp().getSystemService(Context.AUDIO_SERVICE);
    }
}
