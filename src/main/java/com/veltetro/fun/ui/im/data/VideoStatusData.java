/*
 * Tracks one party member's video tile: the member's ucode, the surface that shows the video, a
 * volume level, an avatar URL and whether video is enabled. Instances are identified by ucode
 * alone, so equals and hashCode treat two objects for the same member as the same entry even when
 * their surface or volume differ.
 */
package com.veltetro.fun.ui.im.data;

import android.view.SurfaceView;

import com.veltetro.proto.fun.FunObject;

public class VideoStatusData {

    public static final int DEFAULT_STATUS = 0;
    public static final int DEFAULT_VOLUME = 0;
    /**
     * VIDEO_MUTED and AUDIO_MUTED are separate bits (1 and 2), so both can be OR-ed into one
     * status value, giving 3.
     */
    public static final int VIDEO_MUTED = 1;
    public static final int AUDIO_MUTED = 1 << 1;

    private SurfaceView surfaceView;
    private int volume;
    private int ucode;
    private String avatarUrl;
    private boolean isEnable;

    public VideoStatusData(FunObject.PartyMember member, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.ucode = Integer.valueOf(member.getUcode());
        this.avatarUrl = member.getAvatarUrl();
        // Video counts as enabled only when the member's video status value is 1 and the member is
        // not in the VIDEO_TEMPAWAY state.
        this.isEnable = (member.getVideoStatusValue() == 1 && member.getStatus() != FunObject.PartyMember.MemberStatus.VIDEO_TEMPAWAY);
    }

    public VideoStatusData(int ucode, SurfaceView view) {
        this.surfaceView = view;
        this.ucode = ucode;
    }

    public VideoStatusData() {
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getUcode() {
        return ucode;
    }

    public void setUcode(int ucode) {
        this.ucode = ucode;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public boolean equals(Object object) {
        // Equality rests only on ucode, which keeps it consistent with hashCode below.
        return object != null
                && object instanceof VideoStatusData
                && (object == this || ucode == ((VideoStatusData)object).ucode);
    }

    @Override
    public int hashCode() {
        return new Long(ucode).hashCode();
    }

    @Override
    public String toString() {
        // Masking with 0xFFFFFFFFL prints ucode as an unsigned 32-bit number, so a stored -1 shows
        // as 4294967295.
        return "VideoStatusData{" +
                "mUid=" + (0xFFFFFFFFL & ucode) +
                ", mView=" + surfaceView +
                ", mVolume=" + volume +
                '}';
    }
}
