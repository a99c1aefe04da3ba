package com.veltetro.fun.data;

public class Voice {
    private String voice_url;

    public String getVoice_url() {
        return voice_url;
    }
}
