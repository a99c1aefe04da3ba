/*
 * Holds an image message as a chatbox id and a list of image paths, both set by the constructor
 * and replaceable through setters; the list is stored as the reference passed in.
 */
package com.veltetro.fun.ui.im.data;

import java.util.List;

/**
 * 图片消息
 */
public class ImImageMessage {
    private long chatboxId;
    private List<String> imgPaths;

    public ImImageMessage(long chatboxId, List<String> imgPaths) {
        this.chatboxId = chatboxId;
        this.imgPaths = imgPaths;
    }

    public long getChatboxId() {
        return chatboxId;
    }

    public void setChatboxId(long chatboxId) {
        this.chatboxId = chatboxId;
    }

    public List<String> getImgPaths() {
        return imgPaths;
    }

    public void setImgPaths(List<String> imgPaths) {
        this.imgPaths = imgPaths;
    }
}
