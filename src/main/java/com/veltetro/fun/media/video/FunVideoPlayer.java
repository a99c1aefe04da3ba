/*
 * Extends the JZ player view with a social feed overlay: author avatar and name, post text, age,
 * like, comment and share counts, and a location tag. setUp sends urls not ending in .m3u8 through
 * the app client's proxy, then sets controls for the screen mode. Base-class state callbacks then
 * adjust volume, audio focus and a mask overlay. setFeed stores a feed and hands it to the player
 * the manager reports as current, whose updateFeedViews binds the views and the like, share and
 * comment-panel handlers. While attached to a window the view listens on the app event bus and
 * follows orientation events in screen 2 by requesting an activity orientation.
 */
package com.veltetro.fun.media.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.event.FeedLikeEvent;
import com.veltetro.fun.data.event.ScreenOrientationEvent;
import com.veltetro.fun.data.event.ShareFeed;
import com.veltetro.fun.data.rsp.FeedLikeParams;
import com.veltetro.fun.data.rsp.FeedUnLikeParams;
import com.veltetro.fun.ui.feed.CommentListFragment;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class FunVideoPlayer extends JZVideoPlayerStandard {

    protected FCImageView thumbImage;
    protected TextView feedText;
    protected TextView approveText;
    protected TextView commentText;
    protected TextView shareText;
    protected FCHeadImageView userHead;
    protected TextView circleName;
    protected TextView createTime;
    protected ConstraintLayout userHeadLayout;
    protected View commentListView;
    protected RelativeLayout commentContainer;
    protected View resizeContainer;
    protected View playerRoot;
    protected View feedBottomLayout;
    protected View maskTool;
    protected TextView durationText;
    protected View playFlag;
    protected IconTextBtn locationButton;
    protected View locationDivider;
    /**
     * Fragment shown in the comment panel; showCommentFragment replaces it on each call and
     * removeCommentFragment sets it back to null.
     */
    protected CommentListFragment commentFragment;

    /**
     * Feed bound last. Click handlers, like requests and the comment fragment read it. It stays
     * null until setFeed or updateFeedViews runs.
     */
    private Feed mFeed;
    /**
     * Last orientation event that was acted on. It is used to drop repeats and events arriving too
     * soon, and setAllControlsVisiblity uses it to pick the feed bottom bar's visibility.
     */
    private ScreenOrientationEvent mOrientationEvent;

    public FunVideoPlayer(Context context) {
        super(context);
    }

    public FunVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // Must run before the lookups below. Several base-class fields are then rebound by id to
        // views of this layout, next to the overlay views this class adds.
        super.init(context);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress);
        titleTextView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        thumbImage = (FCImageView) findViewById(R.id.thumb);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        tinyBackImageView = (ImageView) findViewById(R.id.back_tiny);
        feedText = (TextView) findViewById(R.id.feed_text_content);
        approveText = (TextView) findViewById(R.id.approve_video);
        commentText = (TextView) findViewById(R.id.comment_video);
        shareText = (TextView) findViewById(R.id.share_video);
        userHead = (FCHeadImageView) findViewById(R.id.user_head);
        circleName = (TextView) findViewById(R.id.circle_name);
        createTime = (TextView) findViewById(R.id.feed_create_time);
        userHeadLayout = (ConstraintLayout) findViewById(R.id.feed_user_head);
        commentListView = findViewById(R.id.feed_comment_list);
        commentContainer = (RelativeLayout) findViewById(R.id.comment_fragment_container);
        resizeContainer = findViewById(R.id.resize_container);
        playerRoot = findViewById(R.id.video_player_root);
        feedBottomLayout = findViewById(R.id.feed_btm_lay);
        maskTool = findViewById(R.id.video_mask_tool);
        durationText = (TextView) findViewById(R.id.video_duration);
        playFlag = findViewById(R.id.video_play_flag);
        locationDivider = findViewById(R.id.loc_divider);
        locationButton = (IconTextBtn) findViewById(R.id.loc_poi);


        // Thumbnail, back and tiny-back clicks all reach onClick below.
        thumbImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tinyBackImageView.setOnClickListener(this);

        userHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A feed with no user is shown as anonymous, so tapping the avatar does nothing
                // then.
                if (mFeed!=null && mFeed.getUser()!=null){
                    Navigator.openUserProfile(getContext(), mFeed.getUser().getUid());
                }
            }
        });

    }

    /**
     * Any url not ending in ".m3u8" is passed through getProxyUrl, including a null url. The check
     * is case-sensitive. With no extra objects, the title and every per-screen visibility below
     * are skipped, including hideExtraControls().
     */
    @Override
    public void setUp(String url, int screen, Object... objects) {
        // Non-m3u8 sources are converted to a playable url first
        if (!isM3u8(url)){
            // The rewritten url is what super.setUp stores, so a later startVideo plays the
            // proxied address.
            url = CCApplication.createClient().getProxyUrl(url);
        }

        super.setUp(url, screen, objects);
        if (objects.length != 0) {
            // The title is set from the first extra object, but hideExtraControls below hides the
            // title view again.
            titleTextView.setText(objects[0].toString());
            if (currentScreen == 2) {
                fullscreenButton.setImageResource(R.drawable.jz_shrink);
                backButton.setVisibility(VISIBLE);
                userHeadLayout.setVisibility(VISIBLE);
                tinyBackImageView.setVisibility(INVISIBLE);
                maskTool.setVisibility(GONE);
                // Orientation events reach onEventMainThread only after this; onDetachedFromWindow
                // turns the listener off again.
                getCCActivity().enableOrientationListener();
            } else if (currentScreen == 1) {
                fullscreenButton.setImageResource(R.drawable.jz_enlarge);
                backButton.setVisibility(GONE);
                tinyBackImageView.setVisibility(INVISIBLE);
                userHeadLayout.setVisibility(GONE);
            } else if (currentScreen == 3) {
                tinyBackImageView.setVisibility(VISIBLE);
                setAllControlsVisiblity(INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE);
            }
            // Runs after the per-screen changes, so the fullscreen button, clarity, title and
            // battery/time views end up hidden in screen 2 as well, even though its fullscreen
            // image was just set.
            hideExtraControls();
        }
    }

    private boolean isM3u8(String url) {
        return url != null && url.endsWith(".m3u8");
    }

    /**
     * Empty override: requests for a new start-button size have no effect on this player.
     */
    @Override
    public void changeStartButtonSize(int size) {
    }

    /**
     * Called after base-class UI updates in setUp, onClick and changeUiToComplete, so these four
     * controls are hidden again after each of them.
     */
    protected void hideExtraControls() {
        fullscreenButton.setVisibility(GONE);
        clarity.setVisibility(GONE);
        titleTextView.setVisibility(GONE);
        batteryTimeLayout.setVisibility(GONE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fun_video_player;
    }

    /**
     * Any click routed here outside screen 2 opens fullscreen. The feed is then reapplied so the
     * player from JZVideoPlayerManager.getCurrentJzvd() shows it. The back button releases audio focus only after that.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);


        AppLog.debug("currentState:" + currentState);

        // Reports event 7 through the base class, then switches windows; clicks made while already
        // in screen 2 skip both steps.
        if (currentScreen != 2) {
            onEvent(7);
            startWindowFullscreen();
        }
        if (mFeed != null) {
            setFeed(mFeed);
        }
        hideExtraControls();

        if (v.getId() == R.id.back) {
          AppUtils.releaseAudioFocus();
        }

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
        // A player prepared in screen 1 starts muted. onStatePlaying sets both channels back to
        // 1.0 only for screens 0 and 2. If setting the volume throws, the error is logged and
        // playback continues.
        if (currentScreen == 1) {
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(0.0F, 0.0F);
            } catch (Throwable e) {
                AppLog.printException(e);
            }
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Audio focus is requested each time playback starts in screen 0 or 2. onAutoCompletion
        // releases it for those screens, and so does a back-button click.
        if (currentScreen == 2 || currentScreen == 0) {
            AppUtils.requestAudioFocus(onAudioFocusChangeListener);
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(1.0F, 1.0F);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Pushes the feed again so the current player's overlay matches the video that started
            // playing.
            if (mFeed != null) {
                setFeed(mFeed);
            }
        }

    }


    @Override
    public void onStatePreparingChangingUrl(int cur, long pos) {
        super.onStatePreparingChangingUrl(cur, pos);
        // Outside screen 2 the mask is left to setAllControlsVisiblity.
        if (currentScreen == 2) {
            maskTool.setVisibility(GONE);
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (currentScreen == 2) {
            maskTool.setVisibility(GONE);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
    }


    @Override
    public void updateStartImage() {
        super.updateStartImage();
        // Replaces the base start icon. Example: state 3 gets the pause image, state 7 keeps the
        // base image, and state 6 or any other state gets the start image.
        if (currentState == 3) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_pause);
        } else if (currentState == 7) {
            // state 7 keeps the image set by the superclass
        } else if (currentState == 6) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        } else {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        }
    }

    /**
     * Does nothing in state 3, so a repeated call does not restart the source. Both branches set
     * up the texture view before the data source and onStatePreparing(). Screen 2 skips JZVideoPlayerManager.completeAll() and
     * JZVideoPlayerManager.setFirstFloor(this), so entering it leaves that registration as it was.
     */
    @Override
    public void startVideo() {
        AppLog.debug("startVideo:" + currentState);
        if (currentState != 3) {
            if (currentScreen == 2) {
                Log.d("JiaoZiVideoPlayer", "startVideo " + "SCREEN_WINDOW_FULLSCREEN" + " [" + this.hashCode() + "] ");
                initTextureView();
                addTextureView();
                // The keep-screen-on flag goes on the window of the activity found from this
                // view's context.
                JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                JZMediaManager.setDataSource(dataSourceObjects);
                // currentUrlMapIndex picks which entry of dataSourceObjects becomes the current
                // source.
                JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
                JZMediaManager.instance().positionInList = positionInList;
                onStatePreparing();
            } else {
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
    }

    @Override
    public void onAutoCompletion() {
        // 全屏状态播放要释放音频焦点
        if (currentScreen == 2) {
            AppUtils.releaseAudioFocus();
            // In screen 2 only the state change runs, so the rest of the base completion handling
            // is skipped there.
            onStateAutoComplete();
        } else {
            super.onAutoCompletion();
        }

        // Checked after the completion handling, so a screen 0 player also gives up audio focus
        // once its video ends.
        if (currentScreen == 0) {
            AppUtils.releaseAudioFocus();
        }

    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        if (currentScreen == 2) {
            // After completion in screen 2, the top and bottom bars, start button and retry layout
            // are shown, while the loading bar, thumbnail and bottom progress are hidden.
            setAllControlsVisiblity(VISIBLE, VISIBLE,
                    VISIBLE, GONE,
                    GONE, GONE, VISIBLE);
            hideExtraControls();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        // In screen 2 the mask is always hidden. The feed bottom bar changes only when bottom
        // controls become visible: it is hidden if the last orientation event was 90 or 270
        // degrees, and shown otherwise, including before any event. When bottomCon is not VISIBLE
        // the bar keeps its previous state.
        if (currentScreen == 2) {
            maskTool.setVisibility(GONE);
            if (bottomCon == VISIBLE) {
                if (mOrientationEvent != null && (mOrientationEvent.currOrientation == ScreenOrientationEvent.Degree.d_90
                        || mOrientationEvent.currOrientation == ScreenOrientationEvent.Degree.d_270)) {
                    feedBottomLayout.setVisibility(GONE);
                } else {
                    feedBottomLayout.setVisibility(VISIBLE);
                }
            }
        } else {
            // Outside screen 2 the user head and bottom container are hidden whatever is passed.
            // Example: loadingPro VISIBLE hides the mask. All arguments GONE except thumbImg
            // VISIBLE shows both the mask and the play flag.
            userHeadLayout.setVisibility(GONE);
            bottomContainer.setVisibility(GONE);
            if (retryLayout == VISIBLE || loadingPro == VISIBLE) {
                maskTool.setVisibility(GONE);
            } else {
                maskTool.setVisibility(VISIBLE);
                playFlag.setVisibility(thumbImg);
            }
        }

    }

    /**
     * Empty override: calls that would open a tiny window do nothing here.
     */
    @Override
    public void startWindowTiny() {
    }

    @Override
    public void playOnThisJzvd() {
        super.playOnThisJzvd();
        // Mutes screen 1 again when playback moves to this player, the same as onPrepared.
        if (currentScreen == 1) {
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(0.0F, 0.0F);
            } catch (Throwable e) {
                AppLog.printException(e);
            }
        }
    }


    /**
     * Only mFeed and the duration text change on this instance. The feed views are refreshed on
     * the player returned by JZVideoPlayerManager.getCurrentJzvd(), and only when that is a FunVideoPlayer. When it is null or
     * of another type, no feed views change.
     */
    public void setFeed(Feed item) {
        mFeed = item;
        if (mFeed.getVideo()!=null){
            // Treats the duration as seconds and converts it to milliseconds for stringForTime;
            // for example 75 becomes 75000.
            durationText.setText(JZUtils.stringForTime(mFeed.getVideo().getDuration()*1000));
        }
        JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
        if (player != null && player instanceof FunVideoPlayer) {
            ((FunVideoPlayer) player).updateFeedViews(mFeed);
        }
    }

    /**
     * Binds every overlay view from the feed and replaces the three click listeners. Each listener
     * captures the item passed to this call.
     */
    protected void updateFeedViews(final Feed item) {
        mFeed = item;
        // A feed without a user gets the anonymous avatar resource and the anonymous name string.
        if (item.getUser() == null) {
            PictureLoader.displayResource(R.drawable.ic_user_niming, userHead);
            circleName.setText(R.string.niming);
        } else {
            PictureLoader.displayHead(item.getUser().getAvatar_url(), userHead);
            circleName.setText(CommonUtils.nullToEmpty(item.getUser().getNick_name()));
        }

        feedText.setText(CommonUtils.nullToEmpty(item.getText()));
        createTime.setText(AppUtils.formatTimeAgo(item.getCreate_time(), BaseApplication.getApp()));
        if (item.isApproved()) {
            approveText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_like_selected, 0, 0, 0);
        } else {
            approveText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_like_normal, 0, 0, 0);
        }

        // With a POI, the location button shows its name and the divider appears. Without one,
        // both are removed from the layout.
        if (item.getPoi()!=null){
            locationButton.setVisibility(View.VISIBLE);
            locationButton.setText(item.getPoi().getName());
            locationDivider.setVisibility(View.VISIBLE);
        } else {
            locationButton.setVisibility(View.GONE);
            locationDivider.setVisibility(View.GONE);
        }

        // The counts come from the feed already formatted as strings.
        approveText.setText(item.getLike_countStr());
        commentText.setText(item.getComment_countStr());

        approveText.setOnClickListener(view -> toggleLike(item));
        commentText.setOnClickListener(view -> onCommentClick(item));
        shareText.setOnClickListener(view -> shareFeed(item));

    }

    /**
     * Opens the comment panel, which builds its fragment from mFeed.
     */
    private void onCommentClick(Feed item){
        showCommentPanel();
    }

    private void toggleLike(final Feed item) {
        // Chooses unlike or like from the stored feed's current approval state. The request runs
        // on the io scheduler, and its result is handled on the main thread. The subscription is
        // handed to the activity's addDisposable.
        if (mFeed.isApproved()) {
            getCCActivity().addDisposable(CCApplication.getInstance().getApiInterface()
                    .unlikeFeed(mFeed.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp<FeedUnLikeParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<FeedUnLikeParams> rsp) {
                            // The response is used only when checkError returns false. Example:
                            // with 10 likes, a response whose unLiked flag is true sets liked to
                            // 0, the count to 9, refreshes the views and posts FeedLikeEvent. A
                            // false flag shows the operate_failure toast and leaves the feed
                            // unchanged.
                            if (!checkError(rsp)) {
                                if (rsp.getData().unLiked) {
                                    mFeed.setLiked(0);
                                    mFeed.setLike_count(mFeed.getLike_count() - 1);
                                    updateFeedViews(mFeed);
                                    CCApplication.getEventBus().post(new FeedLikeEvent());
                                } else {
                                    CommonUtils.showToast(R.string.operate_failure);
                                }
                            }
                        }
                    }));
        } else {
            getCCActivity().addDisposable(CCApplication.getInstance().getApiInterface()
                    .likeFeed(mFeed.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp<FeedLikeParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<FeedLikeParams> rsp) {
                            if (!checkError(rsp)) {
                                // Mirror of the unlike path: a true liked flag sets liked to 1 and
                                // raises the count by one, for example from 9 to 10.
                                if (rsp.getData().liked) {
                                    mFeed.setLiked(1);
                                    mFeed.setLike_count(mFeed.getLike_count() + 1);
                                    updateFeedViews(mFeed);
                                    CCApplication.getEventBus().post(new FeedLikeEvent());
                                } else {
                                    CommonUtils.showToast(R.string.operate_failure);
                                }
                            }

                        }
                    }));
        }
    }

    /**
     * Posts a ShareFeed event carrying mFeed to the app event bus for its subscribers.
     */
    private void shareFeed(Feed item) {
        ShareFeed shareFeed = new ShareFeed();
        shareFeed.item = mFeed;
        CCApplication.getEventBus().post(shareFeed);
    }

    public FCImageView getThumbImage() {
        return thumbImage;
    }

    /**
     * 分割窗口 评论
     */

    protected void showCommentPanel(){
        // Splits the screen by height. Example: with mScreenHeight 2000, the video area becomes
        // 600 and the comment list 1400. The bottom controls get a bottom padding of 1400 minus
        // 100 dp in pixels, which lifts them up over the list.
        AppUtils.setViewHeight(resizeContainer, (int) (mScreenHeight * 0.3f));
        commentListView.setVisibility(VISIBLE);
        AppUtils.setViewHeight(commentListView, (int) (mScreenHeight * 0.7f));
        bottomContainer.setPadding(0, 0, 0, (int)(mScreenHeight * 0.7f) - DensityUtils.dpToPx(getContext(), 100.0F));
        requestLayout();
        showCommentFragment();
        // Controls stay on screen while the panel is open. hideCommentPanel restarts the dismiss
        // timer, but only outside screen 2.
        cancelDismissControlViewTimer();
        // Pan mode makes the window shift for the soft keyboard instead of resizing.
        getCCActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected void hideCommentPanel(){
        // Gives the video area the full screen height back and removes the controls' padding.
        AppUtils.setViewHeight(resizeContainer, (int) (mScreenHeight));
        commentListView.setVisibility(GONE);
        bottomContainer.setPadding(0, 0, 0, 0);
        requestLayout();
        if (currentScreen!=2) {
            startDismissControlViewTimer();
        }
    }


    protected void showCommentFragment(){
        if (mFeed !=null){
            // Removing first means each call leaves at most one comment fragment attached through
            // this field.
            removeCommentFragment();
            commentFragment = new CommentListFragment();
            Bundle data = new Bundle();
            // Arguments are a source type of 1 and the feed id, plus the circle as JSON when the
            // feed has one.
            data.putInt("DATA_SOURCE_PARAM", 1);
            data.putLong("DATA_SOURCE_PARAM_FEED_ID", mFeed.getId());
            if (mFeed.getCircle() !=null){
                data.putString("DATA_SOURCE_PARAM_CIRCLE", GsonUtils.toJson(mFeed.getCircle()));
            }
            commentFragment.setArguments(data);
            // Closing the fragment collapses the split layout.
            commentFragment.setCloseListener(() -> hideCommentPanel());
            // The container has to exist before addFragment places the fragment into
            // R.id.video_comment_list.
            ensureCommentContainer();
            getCCActivity().addFragment(commentFragment, R.id.video_comment_list, "video_comment_list");

        }
    }

    /**
     * Creates the fragment host only on the first call; later calls find it by id and reuse it.
     * Its height is 70% of the screen height, the same as the comment list.
     */
    private void ensureCommentContainer(){
        View view =  commentContainer.findViewById(R.id.video_comment_list);
        if (view == null){
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            relativeLayout.setId(R.id.video_comment_list);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (mScreenHeight * 0.7f));
            commentContainer.addView(relativeLayout, params);
        }
    }

    protected void removeCommentFragment(){
        getCCActivity().removeFragment(commentFragment);
        // Cleared so the next showCommentFragment starts from a new fragment.
        commentFragment = null;
    }


    /**
     * Null when the view's context is not a CCActivity.
     */
    protected CCActivity getCCActivity() {
        return getContext() instanceof CCActivity ? (CCActivity) getContext() : null;
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.debug("onConfigurationChanged view");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits orientation events to views
        // currently in a window.
        CCApplication.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CCApplication.getEventBus().unregister(this);
        getCCActivity().disableOrientationListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenOrientationEvent event) {
        // Ignored outside screen 2 and while in state 6.
        if (currentScreen != 2 || currentState == 6) {
            return;
        }
        // Drops an event if it is less than 1000 eventTime units after the last applied one, or if
        // it repeats the same orientation. Example: d_0 applied at 5000, then d_90 at 5600 is
        // dropped and d_90 at 6200 is applied.
        if (mOrientationEvent != null && (event.eventTime - mOrientationEvent.eventTime < 1000
                || event.currOrientation == mOrientationEvent.currOrientation)) {
            return;
        }
        // Maps d_270 to landscape and d_90 to reverse landscape; any value not listed changes
        // nothing but is still stored below.
        switch (event.currOrientation) {
            case d_0:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case d_180:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case d_270:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case d_90:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
        }
        // Only events that pass the checks are stored, so dropped ones do not restart the 1000
        // window.
        mOrientationEvent = event;
    }
}
