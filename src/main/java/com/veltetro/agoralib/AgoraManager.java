/*
 * Wraps one RtcEngine behind a lazily created singleton: init creates an EngineHelper thread,
 * starts it and calls waitForReady, and every later call reaches the engine through that helper.
 * Every method that goes through getEngineHelper needs init to have run first, because the helper
 * field stays null until then. Role changes update both the engine and the helper's
 * LocalUserState, and isBroadcaster reads the role back from that state. createRenderView builds
 * rounded SurfaceViews and binds each one as local or remote video by comparing its uid with the
 * stored local uid. destroy leaves the channel, detaches a listener, stops and joins the helper
 * thread, then clears the singleton.
 */
package com.veltetro.agoralib;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class AgoraManager {

    /**
     * Clips a view to a rectangle with rounded corners of the given radius in pixels.
     */
    @RequiresApi
    private class RoundOutlineProvider extends ViewOutlineProvider {
        private float radius;

        public RoundOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The outline uses the view's full size placed at (0,0). For example, a 200 by 200
            // view gives (0,0,200,200). A partly off-screen view keeps its full outline.
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int leftMargin = 0;
            int topMargin = 0;
            Rect selfRect = new Rect(leftMargin, topMargin,
                    view.getWidth() - leftMargin, view.getHeight() - topMargin);
            outline.setRoundRect(selfRect, radius);
        }
    }

    /**
     * Set back to null by destroy, so the next getInstance call builds a fresh manager with no
     * helper.
     */
    private static AgoraManager instance = null;

    public static AgoraManager getInstance() {
        if (instance == null) {
            instance = new AgoraManager();
        }
        return instance;
    }

    public void addListener(AgoraEventListener listener) {
        getEngineHelper().getEventHandler().addEventListener(listener);
    }

    private EngineHelper engineHelper;

    /**
     * Does nothing while a helper already exists, so repeated calls keep the first engine and its
     * context.
     */
    public synchronized void init(Context context) {
        if (engineHelper == null) {
            engineHelper = new EngineHelper(context);
            engineHelper.start();
            engineHelper.waitForReady();
        }
    }

    public synchronized EngineHelper getEngineHelper() {
        return engineHelper;
    }

    /**
     * Leaves the channel before stopping the helper so the engine is still alive for that call;
     * init must have run first, since engineHelper is used directly.
     */
    public synchronized void destroy(AgoraEventListener listener) {
        if (getRtcEngine() != null) {
            getRtcEngine().leaveChannel();
        }
        engineHelper.getEventHandler().removeEventListener(listener);
        engineHelper.exit();
        try {
            // Waits for the helper thread to finish; if interrupted, the trace is printed and
            // teardown still clears both fields.
            engineHelper.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        engineHelper = null;
        instance = null;
    }

    public void setupLocalView(SurfaceView view, int uid) {
        getEngineHelper().setupView(true, view, uid);
    }

    public void setupRemoteView(SurfaceView view, int uid) {
        getEngineHelper().setupView(false, view, uid);
    }

    public void joinChannel(String accessToken, String channelID, int uid) {
        // The helper receives the channel ID before the token, the reverse of this method's
        // parameter order.
        getEngineHelper().joinChannel(channelID, accessToken, uid);
    }

    public SurfaceView createRenderView(Context context, int uid) {
        SurfaceView view = RtcEngine.CreateRendererView(context);
        // Outline clipping exists only from Lollipop on, so older devices get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A 6 dp radius; at density 2.0 that is 6 × 2.0 + 0.5 = 12.5, truncated to 12 px.
            view.setOutlineProvider(new RoundOutlineProvider(dpToPx(context, 6.0f)));
            view.setClipToOutline(true);
        }
        // A uid equal to the stored local uid is bound as the camera preview; any other uid is
        // bound as a remote stream.
        if(getEngineHelper().getLocalUserState().uid == uid){
            getRtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }else{
            getRtcEngine().setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }

        // Draws the surface above the window and other media surfaces so the video is not hidden.
        view.setZOrderOnTop(true);
        view.setZOrderMediaOverlay(true);
        return view;
    }

    public RtcEngine getRtcEngine(){
        return getEngineHelper().getRtcEngine();
    }

    public void disableLocalVideo(){
        getRtcEngine().enableLocalVideo(false);
    }

    public void disableLocalAudio(){
        getRtcEngine().enableLocalAudio(false);
    }

    public void enableLocalVideo(){
        getRtcEngine().enableLocalVideo(true);
    }

    public void enableLocalAudio(){
        getRtcEngine().enableLocalAudio(true);
    }

    public void switchCamera(){
        getRtcEngine().switchCamera();
    }

    /**
     * Records the role locally as well, since isBroadcaster reads it from LocalUserState; only
     * audio is turned back on here, video is left as it was.
     */
    public void setBroadcaster() {
        getRtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        getEngineHelper().getLocalUserState().role = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER;
        enableLocalAudio();
    }

    /**
     * Besides the role change, stops both local audio and video capture.
     */
    public void setAudience() {
        getRtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        getEngineHelper().getLocalUserState().role = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE;
        disableLocalAudio();
        disableLocalVideo();
    }

    public boolean isBroadcaster() {
        return getEngineHelper().getLocalUserState().role == IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. density 1.5 × 3 dp = 4.5 +
     * 0.5 = 5.
     */
    private int dpToPx(Context context, float dpVal) {
        return (int) (context.getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }
}
