/*
 * Fans out RTC engine callbacks to a list of AgoraEventListener objects. The first-decoded-video
 * callback is renamed to onFirstRemoteVideoSize, and the volume array is turned into a map.
 * Listeners may be added or removed from other threads while a callback is looping.
 */
package com.veltetro.agoralib;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the engine's callbacks to every added AgoraEventListener, on the engine's thread.
 */
public class EngineEventHandler extends IRtcEngineEventHandler {

    /**
     * Copy-on-write: each loop walks a snapshot, so adding or removing a listener during a
     * dispatch neither throws nor changes that dispatch.
     */
    private final List<AgoraEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(AgoraEventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(AgoraEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (AgoraEventListener listener : listeners) {
            listener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (AgoraEventListener listener : listeners) {
            listener.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (AgoraEventListener listener : listeners) {
            listener.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (AgoraEventListener listener : listeners) {
            listener.onFirstRemoteVideoSize(uid, width, height, elapsed);
        }
    }

    /**
     * Volumes by uid; the local user is uid 0.
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // Built fresh for each callback and handed to every listener as the same map. A uid listed
        // twice keeps the later volume, and an empty array still reaches the listeners as an empty
        // map.
        HashMap<Integer, Integer> volumes = new HashMap<>();
        for (AudioVolumeInfo speaker : speakers) {
            volumes.put(speaker.uid, speaker.volume);
        }
        for (AgoraEventListener listener : listeners) {
            listener.onAudioVolumeIndication(volumes);
        }
    }
}
