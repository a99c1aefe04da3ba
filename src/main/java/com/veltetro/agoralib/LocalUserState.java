/*
 * Mutable holder for the local user's name, uid, role and video dimensions, shared through the
 * engine helper and written directly.
 */
package com.veltetro.agoralib;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class LocalUserState {

    public String userName;
    public int uid;
    public int role;
    public VideoEncoderConfiguration.VideoDimensions dimensions;

    public void clearUserName() {
        userName = null;
    }

    /**
     * Package-private, so only com.veltetro.agoralib classes create instances.
     */
    LocalUserState() {}
}
