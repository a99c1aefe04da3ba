/*
 * Holds a video message for a chatbox with the path of its video file. The constructor sets only
 * the chatbox id and path, so the video id reads 0 until setVideo_id is called.
 */
package com.veltetro.fun.ui.im.data;

/**
 * 视频消息
 */

public class ImVideoMessage {


    private long chatboxId;

    private long video_id;

    private String videoPath;

    public ImVideoMessage(long chatboxId, String videoPath) {
        this.chatboxId = chatboxId;
        this.videoPath = videoPath;
    }


    public long getChatboxId() {
        return chatboxId;
    }

    public void setChatboxId(long chatboxId) {
        this.chatboxId = chatboxId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getVideo_id() {
        return video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }
}
