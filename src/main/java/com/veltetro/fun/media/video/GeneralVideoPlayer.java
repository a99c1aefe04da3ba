/*
 * Video player view built on the JZVideoPlayerStandard base class: it binds its own layout's
 * views, sends non-stream URLs through a proxy client, trims the standard controls and puts in its
 * own play and pause icons. Behaviour branches on the inherited currentScreen and currentState
 * codes. Screen 2 gets the shrink icon, a visible back button and device-rotation handling, screen
 * 1 starts muted, and screens 0 and 2 take audio focus and full volume when playing. Rotation
 * arrives as ScreenOrientationEvent over the application event bus, which the view listens to only
 * while attached to a window.
 */
package com.veltetro.fun.media.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.event.ScreenOrientationEvent;
import com.veltetro.pictureservice.view.FCImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GeneralVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Cover image view found in init by R.id.thumb; its clicks go to this view's onClick, and
     * callers reach it through getCoverImageView.
     */
    protected FCImageView thumbImageView;
    /**
     * Last rotation event that was acted on; null until the first accepted event, and used to
     * space out later ones.
     */
    private ScreenOrientationEvent lastEvent;

    public GeneralVideoPlayer(Context context) {
        super(context);
    }

    public GeneralVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // The base init runs first, then the inherited fields are rebound to the views of
        // general_video_player, the layout getLayoutId returns.
        super.init(context);
        bottomProgressBar = findViewById(R.id.bottom_progress);
        titleTextView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        thumbImageView = findViewById(R.id.thumb);
        loadingProgressBar = findViewById(R.id.loading);
        tinyBackImageView = findViewById(R.id.back_tiny);
        thumbImageView.setOnClickListener(this);
        // Back finishes the hosting activity rather than leaving fullscreen.
        backButton.setOnClickListener(v -> {
            getCCActivity().finish();
        });
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        // Only URLs that end in .m3u8 or that AppUtils.isVideoPath accepts are passed on as given;
        // any other URL is replaced by the proxy URL from the application client before the base
        // setUp sees it.
        if(!isM3u8Url(url) && !AppUtils.isVideoPath(url)){
            url = CCApplication.createClient().getProxyUrl(url);
        }
        super.setUp(url, screen, objects);
        // With no extra objects, the title and the per-screen control setup below are skipped, and
        // hideUnUsedView is not called.
        if (objects.length == 0) {
            return;
        }
        // The first extra object becomes the title text; VideoPreViewActivity passes an empty
        // string here.
        titleTextView.setText(objects[0].toString());

        if (currentScreen == 2) {
            fullscreenButton.setImageResource(R.drawable.jz_shrink);
            backButton.setVisibility(View.VISIBLE);
            tinyBackImageView.setVisibility(View.INVISIBLE);
            // Screen 2 turns on the activity's orientation listener; onDetachedFromWindow turns it
            // off again.
            getCCActivity().enableOrientationListener();

        } else if (currentScreen == 1) {
            fullscreenButton.setImageResource(R.drawable.jz_enlarge);
            backButton.setVisibility(View.GONE);
            tinyBackImageView.setVisibility(View.INVISIBLE);

        } else if (currentScreen == 3) {
            tinyBackImageView.setVisibility(View.VISIBLE);
            // Screen 3 hides every control and shows only the tiny back image.
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        }
        // Runs last, so the fullscreen button, clarity, title and battery views stay gone whatever
        // the branches above set.
        hideUnUsedView();
    }

    private boolean isM3u8Url(String url){
        // Null gives false, and the check is case-sensitive, so a path ending in .M3U8 is not
        // treated as a stream and gets proxied.
        return (url != null && url.endsWith(".m3u8"));
    }

    /**
     * Empty override, so the inherited start-button resizing is not run.
     */
    @Override
    public void changeStartButtonSize(int size) {

    }

    /**
     * Hides the four standard controls this player does not show. It is called after setUp, after
     * every click and on completion in screen 2, so these views stay gone after the base-class
     * work in those calls.
     */
    protected void hideUnUsedView(){
        fullscreenButton.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        batteryTimeLayout.setVisibility(View.GONE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.general_video_player;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the unused controls are hidden afterwards.
        super.onClick(v);
        AppLog.debug("currentState:" + currentState);
        hideUnUsedView();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        AppLog.debug("onInfo:" + currentState + "," + what + "," + extra);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        AppLog.debug("onStateNormal:" + currentState + ",currentScreen=" + currentScreen);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Screen 1 starts muted; the call is wrapped so that a failure in the media interface is
        // only logged.
        if (currentScreen == 1) {
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(0f, 0f);
            } catch (Throwable tr) {
                AppLog.printException(tr);
            }
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Screens 0 and 2 ask for audio focus and set both channels to full volume, which also
        // undoes a mute left from screen 1 on the shared media manager.
        if (currentScreen == 2 || currentScreen == 0) {
            AppUtils.requestAudioFocus(onAudioFocusChangeListener);
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(1f, 1f);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMapIndex, long seekToInAdvance) {
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
        if (currentScreen == 2) {

        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (currentScreen == 2) {

        }
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
    }

    @Override
    public void updateStartImage() {
        // Runs the base update first, then replaces the icon: state 3 gets the pause image, state
        // 7 keeps whatever the base set, and every other state gets the start image.
        super.updateStartImage();
        if (currentState == 3) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_pause);
        } else if (currentState == 7) {

        } else if (currentState == 6) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        } else {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        }
    }

    @Override
    public void startVideo() {
        AppLog.debug("startVideo:" + currentState);
        // Returns at once while currentState is 3, so a repeated start call does not rebuild the
        // texture view or reset the data source.
        if(currentState == 3){
            return;
        }
        // Both branches are the same except that only the non-2 branch calls JZVideoPlayerManager.completeAll() first.
        if (currentScreen == 2) {
            Log.d("JiaoZiVideoPlayer", "startVideo [" + this.hashCode() + "] ");
            initTextureView();
            addTextureView();

            // Sets keep-screen-on on the window of the activity found from this view's context.
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The whole data-source set goes to the shared media manager first, then the entry at
            // currentUrlMapIndex is picked from it as the one to play.
            JZMediaManager.setDataSource(dataSourceObjects);
            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            JZMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
            // Registers this view as the manager's first-floor player after preparation has been
            // started.
            JZVideoPlayerManager.setFirstFloor(this);
        } else {
            // Outside screen 2, JZVideoPlayerManager.completeAll runs before the shared setup
            // below.
            JZVideoPlayerManager.completeAll();
            Log.d("JiaoZiVideoPlayer", "startVideo [" + this.hashCode() + "] ");
            initTextureView();
            addTextureView();

            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            JZMediaManager.setDataSource(dataSourceObjects);
            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            JZMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
            JZVideoPlayerManager.setFirstFloor(this);
        }
    }

    @Override
    public void onAutoCompletion() {
        // In screen 2 the base completion handler is skipped and the view goes straight to the
        // auto-complete state; other screens use the base handler. Screens 0 and 2 also call
        // AppUtils.hasAudioFocus.
        if (currentScreen == 2) {

            AppUtils.hasAudioFocus();

            onStateAutoComplete();

        } else {
            super.onAutoCompletion();
        }
        if (currentScreen == 0) {

            AppUtils.hasAudioFocus();
        }
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        // In screen 2 the completed view shows the top and bottom bars, the start button and the
        // retry layout, and hides loading, thumb and bottom progress. It then hides the unused
        // controls again.
        if (currentScreen == 2) {
            setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                    View.GONE, View.GONE, View.GONE, View.VISIBLE);
            hideUnUsedView();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg,
                bottomPro, retryLayout);
    }

    @Override
    public void startWindowTiny() {
    }

    public FCImageView getCoverImageView() {
        return thumbImageView;
    }

    protected CCActivity getCCActivity(){
        // Returns null when the context is not a CCActivity. The callers in this class use the
        // result directly, so the view has to be created with a CCActivity context.
        if(getContext() instanceof CCActivity) {
            CCActivity ccActivity = (CCActivity) getContext();
            return ccActivity;
        }
        return null;
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AppLog.debug("onConfigurationChanged view");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistering in onDetachedFromWindow, so rotation events
        // reach the view only while it is attached.
        CCApplication.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CCApplication.getEventBus().unregister(this);
        // Turns off the orientation listener that setUp enables in screen 2.
        getCCActivity().disableOrientationListener();
    }

    //处理屏幕旋转
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenOrientationEvent event) {
        // Rotation is followed only in screen 2 and only while currentState is not 6.
        if (currentScreen == 2 && currentState != 6) {
            // Accepts the first event, or an event that comes at least 1000 later in eventTime
            // than the last accepted one and reports a different orientation. Example: after d_0
            // is accepted at 5000, d_90 at 5600 is ignored as too soon, d_90 at 6200 is applied,
            // and d_90 at 8000 is ignored as unchanged.
            if(lastEvent == null || (event.eventTime - lastEvent.eventTime >= 1000L && event.currOrientation != lastEvent.currOrientation)) {
                // Each reported orientation maps to a fixed activity orientation: d_0 to portrait,
                // d_90 to reverse landscape, d_180 to reverse portrait and d_270 to landscape.
                switch (event.currOrientation){
                    case d_0:
                        getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case d_90:
                        getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);//横向屏幕
                        break;
                    case d_180:
                        getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        break;
                    case d_270:
                        getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横向屏幕
                        break;
                }
                // Only an accepted event replaces lastEvent, so ignored events do not restart the
                // 1000 window.
                lastEvent = event;
            }
        }
    }
}
