/*
 * Runs the RTC engine's lifetime on its own thread. run creates the engine and sets it up for live
 * broadcast with video and volume reports, marks itself ready, then parks until exit is called or
 * the thread is interrupted. After that it destroys the engine. Callers start the thread, block in
 * waitForReady, then call joinChannel or setupView. Both log and return while the engine is null.
 */
package com.veltetro.agoralib;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Owns the RTC engine: the engine is made when this thread starts and destroyed when it exits.
 */
public class EngineHelper extends Thread {

    private static final String APP_ID = "YOUR_AGORA_APP_ID";

    private final Context context;
    private final EngineEventHandler eventHandler = new EngineEventHandler();
    private final LocalUserState localUserState = new LocalUserState();
    private RtcEngine rtcEngine;
    private boolean ready;
    private boolean exiting;

    public EngineHelper(Context context) {
        super("EngineHelper");
        // The application context is kept so this long-lived thread holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            rtcEngine = RtcEngine.create(context, APP_ID, eventHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.enableVideo();
            // Reports the speakers' volumes every 200 ms
            rtcEngine.enableAudioVolumeIndication(200, 3);
        } catch (Exception e) {
            Log.e("EngineHelper", "create engine failed", e);
        }
        // Reached even when creation failed, so waitForReady does not wait forever on a failed
        // start; in that case the engine stays null.
        synchronized (this) {
            ready = true;
            notifyAll();
            while (!exiting) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        // Runs after exit or an interrupt, whatever the outcome of creation.
        RtcEngine.destroy();
    }

    /**
     * On interrupt this returns early, possibly before ready is set, when the engine may not exist
     * yet.
     */
    public synchronized void waitForReady() {
        while (!ready) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public synchronized void exit() {
        exiting = true;
        notifyAll();
    }

    public void joinChannel(String channel, String token, int uid) {
        if (rtcEngine == null) {
            Log.e("EngineHelper", "joinChannel: engine not available");
            return;
        }
        // Stored before the join call, so the local uid is already set when the join callbacks
        // arrive.
        localUserState.uid = uid;
        rtcEngine.joinChannel(token, channel, "", uid);
    }

    public void setupView(boolean local, SurfaceView view, int uid) {
        if (rtcEngine == null) {
            Log.e("EngineHelper", "setupView: engine not available");
            return;
        }
        // Hidden mode scales the video to fill the view and crops whichever dimension overflows.
        VideoCanvas canvas = new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        if (local) {
            rtcEngine.setupLocalVideo(canvas);
        } else {
            rtcEngine.setupRemoteVideo(canvas);
        }
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public LocalUserState getLocalUserState() {
        return localUserState;
    }

    public EngineEventHandler getEventHandler() {
        return eventHandler;
    }
}
