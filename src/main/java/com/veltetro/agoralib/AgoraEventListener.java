/*
 * Callback contract for engine events (channel join, remote users arriving or leaving, first
 * remote video size and audio volume levels), registered through AgoraManager.addListener.
 */
package com.veltetro.agoralib;

import java.util.HashMap;


public interface AgoraEventListener {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoSize(int uid, int width, int height, int elapsed);

    void onAudioVolumeIndication(HashMap<Integer, Integer> volumes);
}
