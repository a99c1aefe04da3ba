package com.veltetro.push;

/**
 * One pushed message; its content is the payload the sender put in.
 */
public class PushMessage {

    private final String content;

    public PushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
