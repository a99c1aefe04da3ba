package com.veltetro.fun.ui.im;

/**
 * 语音消息: a recording being made for a chat box. The voice id and duration stay 0 until the
 * snap built from it is uploaded.
 */
public class SendVoiceRequest {

    private long chatboxId;
    private String voiceUrl;
    private long voiceId;
    private int voiceDuration;

    public SendVoiceRequest(Long chatboxId, String voiceUrl) {
        this.chatboxId = chatboxId;
        this.voiceUrl = voiceUrl;
    }

    public long getChatboxId() {
        return chatboxId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public long getVoiceId() {
        return voiceId;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }
}
