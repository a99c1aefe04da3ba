/*
 * Holds a voice clip's address and its length in seconds, through getters only.
 */
package com.veltetro.fun.data;

public class Voice {
    private String voice_url;
    /** Length in seconds. */
    private int duration;

    public String getVoice_url() {
        return voice_url;
    }

    public int getDuration() {
        return duration;
    }
}
