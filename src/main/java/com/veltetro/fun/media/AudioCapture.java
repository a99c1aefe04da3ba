package com.veltetro.fun.media;

import android.media.MediaRecorder;

import com.veltetro.base.util.AppLog;

import java.io.IOException;

/**
 * Records the microphone as AAC in an MPEG-4 file.
 */
public class AudioCapture {

    private MediaRecorder recorder;

    /**
     * If the recorder cannot start (no microphone, no permission), nothing is recording afterwards.
     */
    public void start(String path) {
        stopIfRecording();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            AppLog.printException(e);
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /**
     * A stop that fails, as when no audio has arrived yet, is logged; the recorder is released either way.
     */
    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            AppLog.printException(e);
        }
        recorder.release();
        recorder = null;
    }

    public void stopIfRecording() {
        if (isRecording()) {
            stop();
        }
    }

    /**
     * The loudest level since the last call, in dB above the smallest step: 0 in silence, about
     * 90 at full scale.
     */
    public int getAmplitudeDb() {
        if (recorder == null) {
            return 0;
        }
        int amplitude = recorder.getMaxAmplitude();
        return amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
    }
}
