/*
 * Picks a random run of ten consecutive audio_play_frame_N drawables and returns their resource
 * ids: base is 0–81, so base 81 gives frames 81 to 90.
 */
package com.veltetro.fun.base;

import com.veltetro.base.BaseApplication;

import java.util.ArrayList;
import java.util.Random;

public class AudioFrames {

    public static ArrayList<Integer> getAudioFrameIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        int base = new Random().nextInt(82);
        for (int i = 0; i < 10; i++) {
            ids.add(BaseApplication.getInstance().getResources().getIdentifier("audio_play_frame_" + (base + i), "drawable", BaseApplication.getInstance().getPackageName()));
        }
        return ids;
    }
}
