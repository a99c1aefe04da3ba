/*
 * Shows the detail screen for one circle. It reads the circle id from the launching intent,
 * fetches the circle info and recommended subjects, and, while the screen is resumed, polls the
 * online members every 20 seconds. The results are bound into a collapsing header and a pager of
 * feed fragments. Pull-to-refresh reloads the circle info, and a successful load hands
 * refreshLayout to feed fragments through refreshFeeds. The header-drag and scroll callbacks share
 * appbarOffsetMax and scrollY to move the header image and fade the toolbar title. EventBus events
 * drive the draft-publishing popup, circle and feed sharing, and reloads after edits or subject
 * posts.
 */
package com.veltetro.fun.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.view.AnchorPopupWindow;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.base.util.AppLog;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.FunViewPager;
import com.veltetro.fun.base.StatusBarUtils;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.view.PullRefreshNestedScrollView;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.base.widget.SharePanel;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.FeedLocal;
import com.veltetro.fun.data.Subject;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.event.FeedPublishProgress;
import com.veltetro.fun.data.event.RefreshCircleEvent;
import com.veltetro.fun.data.event.ShareFeed;
import com.veltetro.fun.data.event.SubjectPostSucess;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.fun.data.rsp.CircleSubjectsParams;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.circle.adapter.CardPagerAdapter;
import com.veltetro.fun.ui.circle.widget.pager.CardScaleTransformer;
import com.veltetro.fun.ui.circle.widget.pager.CirclePagerAdapter;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.fun.ui.feed.FeedListFragment;
import com.veltetro.fun.ui.feed.FeedPaper;
import com.veltetro.fun.ui.im.data.ImFeedMessage;
import com.veltetro.fun.ui.profile.UserFollowsActivity;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Observable;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailCircleActivity extends CCActivity {

    /**
     * Read from the intent in initData and defaults to -1 when the extra is absent. In that case
     * no network load, draft check or publisher setup happens. It also chooses the page count of
     * pagerAdapter and gates the online poll against Circle.OFFICIAL_ID.
     */
    private long circleId;
    /**
     * Stays null until loadCircleInfo succeeds or a RefreshCircleEvent supplies one. Several click
     * handlers return early while it is null.
     */
    private Circle circle;

    @BindView(R.id.detail_circle_toolbar)
    Toolbar detailCircleToolbar;
    @BindView(R.id.detail_circle_toolbar_back)
    ImageView detailCircleToolbarBack;
    @BindView(R.id.detail_circle_toolbar_menu)
    ImageView detailCircleToolbarMenu;
    @BindView(R.id.detail_circle_toolbar_title)
    TextView detailCircleToolbarTitle;

    @BindView(R.id.detail_circle_appbar_head)
    FCImageView detailCircleAppbarHead;
    @BindView(R.id.detail_circle_appbar_head_mask)
    FCImageView detailCircleAppbarHeadMask;
    @BindView(R.id.detail_circle_appbar_head_bg)
    FCImageView detailCircleAppbarHeadBg;
    @BindView(R.id.detail_circle_appbar_head_layout)
    LinearLayout detailCircleAppbarHeadLayout;
    @BindView(R.id.detail_circle_appbar_headview)
    FCHeadImageView detailCircleAppbarHeadview;
    @BindView(R.id.detail_circle_name)
    TextView detailCircleName;
    @BindView(R.id.detail_circle_desc)
    TextView detailCircleDesc;
    @BindView(R.id.detail_circle_subtitle_img)
    ImageView detailCircleSubtitleImg;
    @BindView(R.id.detail_circle_subtitle_text)
    TextView detailCircleSubtitleText;
    @BindView(R.id.detail_circle_all)
    TextView detailCircleAll;
    @BindView(R.id.detail_circle_person_img)
    ImageView detailCirclePersonImg;
    @BindView(R.id.detail_circle_person_count)
    TextView detailCirclePersonCount;
    @BindView(R.id.detail_circle_comment_img)
    ImageView detailCircleCommentImg;
    @BindView(R.id.detail_circle_comment_count)
    TextView detailCircleCommentCount;

    /**
     * Despite its name, this is the RelativeLayout holding the online avatars and count. It is
     * hidden when the online total is 0, when records come back null, or for the official circle.
     */
    @BindView(R.id.detail_circle_online_layout)
    RelativeLayout detailCircleOnlineFloatButton;
    /**
     * Cleared and refilled with one avatar view per returned user on every online poll in
     * showOnlineUsers.
     */
    @BindView(R.id.detail_circle_online_head)
    PileLayout detailCircleOnlinePile;
    @BindView(R.id.detail_circle_online_person)
    TextView detailCircleOnlinePerson;
    @BindView(R.id.detail_circle_online_point)
    ImageView detailCircleOnlinePoint;

    @BindView(R.id.collapse)
    CollapsingToolbarLayout collapse;
    @BindView(R.id.detail_circle_indicator)
    MagicIndicator detailCircleIndicator;
    @BindView(R.id.detail_circle_indicator_viewpager)
    FunViewPager detailCircleIndicatorViewpager;
    @BindView(R.id.detail_circle_float_button)
    FloatingActionButton detailCircleFloatButton;
    @BindView(R.id.detail_circle_functioin_edit_view)
    ImageView detailCircleFunctioinEditView;
    @BindView(R.id.detail_circle_functioin_share)
    ImageView detailCircleFunctioinShare;

    @BindView(R.id.group_msg_layout)
    LinearLayout groupMsgLayout;
    @BindView(R.id.group_msg_img)
    ImageView groupMsgImg;
    @BindView(R.id.group_msg_tips_count)
    TextView groupMsgTipsCount;
    @BindView(R.id.group_msg_tips_layout)
    LinearLayout groupMsgTipsLayout;

    @BindView(R.id.sound_video_layout)
    LinearLayout soundVideoLayout;
    @BindView(R.id.sound_video_img)
    ImageView soundVideoImg;
    @BindView(R.id.sound_video_tips_count)
    TextView soundVideoTipsCount;
    @BindView(R.id.sound_video_tips_layout)
    LinearLayout soundVideoTipsLayout;

    @BindView(R.id.player_layout)
    LinearLayout playerLayout;
    @BindView(R.id.player_img)
    ImageView playerImg;
    @BindView(R.id.player_tips_count)
    TextView playerTipsCount;
    @BindView(R.id.player_tips_layout)
    LinearLayout playerTipsLayout;

    @BindView(R.id.scrollView)
    PullRefreshNestedScrollView scrollView;
    @BindView(R.id.detail_circle_item_div_line)
    View detailCircleItemDivLine;
    @BindView(R.id.top_content)
    LinearLayout topContent;
    /**
     * A second indicator bound to the same pager. The scroll listener shows it only while the
     * inline indicator has slid under the toolbar, so the tabs stay reachable.
     */
    @BindView(R.id.detail_circle_indicator_title)
    MagicIndicator detailCircleIndicatorTitle;
    @BindView(R.id.detail_circle_indicator_layout)
    RelativeLayout detailCircleIndicatorLayout;
    @BindView(R.id.circle_recommend_title)
    TextView circleRecommendTitle;
    @BindView(R.id.circle_recommend_count)
    TextView circleRecommendCount;
    @BindView(R.id.circle_recommend_group)
    LinearLayout circleRecommendGroup;
    @BindView(R.id.recommend_viewpager)
    FunViewPager recommendViewpager;

    /**
     * Holds the feed fragments. It is created in initViews with one page for the official circle
     * and two otherwise, so page 1 can be missing.
     */
    CirclePagerAdapter pagerAdapter;

    /**
     * Toolbar height in pixels, measured after the first layout by updateViewPagerHeight. Until
     * that posted runnable runs it stays 0, so the pin test in the scroll listener compares
     * against 0.
     */
    int toolbarHeight = 0;
    /**
     * Half of the refresh header's current drag offset, written by onHeaderMoving. The header
     * image is translated by this minus scrollY. For example, an offset of 200 gives 100, and with
     * scrollY 40 the image moves down 60 px.
     */
    private int appbarOffsetMax = 0;
    /**
     * Last content scroll in pixels, clamped to 170dp by the scroll listener so the header
     * translation and fades stop changing beyond that point.
     */
    private int scrollY = 0;
    @BindView(R.id.fl_activity)
    FrameLayout flActivity;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Avatars and total from the latest successful online poll. They are kept so
     * startCirclePartyActivity can forward them without another request.
     */
    private List<User> users;
    private int onlineTotal;
    /**
     * Non-null while a polling subscription exists. startOnlineTimer creates one only when this is
     * null, and onPause disposes it and sets it back to null so the next onResume starts a fresh
     * poll.
     */
    private DisposableSubscriber<Long> onlineTimer;

    /**
     * Target of the camera capture, created just before the camera launches and read in
     * onActivityResult for request 3012. If it is null there, a failure toast is shown instead of
     * uploading.
     */
    private Uri photoUri;
    private ActionSheetDialog actionSheet;

    /**
     * Per-circle draft publisher from FeedPaper.getInstance. It supplies the pending draft and its
     * local feed, retries or clears it, and blocks new posts while isPublishing is true.
     */
    private FeedPaper feedPublisher;
    private boolean autoOpenPublish;
    /**
     * The popup showing draft progress. showPublishProgress rebuilds it only when it is null or no
     * longer showing, and the four view fields below point into its current content view.
     */
    private AnchorPopupWindow publishPopup;
    private TextView publishMsgView;
    private FCImageView publishIcon;
    private ProgressBar publishProgressBar;
    private View publishFailTool;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters here. ButterKnife must bind before initData, because initData posts on
        // detailCircleDesc. initData must run before initViews, because the adapter is built from
        // circleId. The network callbacks started in initData come through the main-thread
        // scheduler, so they arrive only after onCreate returns and pagerAdapter exists.
        super.onCreate(savedInstanceState);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.ac_circle_detail1);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        // The -1L default marks a launch without an id. The check below then skips every load.
        circleId = getIntent().getLongExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", -1L);
        autoOpenPublish = getIntent().getBooleanExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_start_key", false);
        if (circleId != -1) {
            // The publisher is fetched before any load, because showPendingPublish, onNewFeedClick
            // and the publish callbacks all dereference it.
            feedPublisher = FeedPaper.getInstance(circleId);
            loadCircleInfo();
            // The pending-draft check runs 1000 ms later through a view's message queue, so it
            // executes on the main thread after this setup. The circle info and subject requests
            // run meanwhile.
            detailCircleDesc.postDelayed(this::showPendingPublish, 1000);
            loadSubjects();
        }
    }

    /**
     * When a draft is still waiting, the popup is opened in its failure state. showPublishProgress
     * treats a null progress exactly like END_FAILURE, so the retry and delete tools are offered.
     */
    private void showPendingPublish() {
        if (feedPublisher.hasPendingDraft()) {
            showPublishProgress(null);
        }
    }

    /**
     * Works in three steps: reuse or rebuild the popup, choose the icon from the draft type, then
     * show either the failure state or the live progress. It is called for a pending draft at
     * startup and for every FeedPublishProgress event except END_SUCCESS.
     */
    private void showPublishProgress(FeedPublishProgress progress) {
        if (publishPopup == null || !publishPopup.isShowing()) {
            // A fresh content view is inflated with no parent each time the popup has to be
            // recreated. The message, icon, bar and tool fields are re-pointed at that view so
            // later updates reach the visible popup.
            View paperView = LayoutInflater.from(this).inflate(R.layout.feed_publish_item, null);
            // setClipToOutline exists only from API 21, so older devices skip the clipping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                paperView.setClipToOutline(true);
            }

            publishMsgView = (TextView) paperView.findViewById(R.id.msg);
            publishIcon = (FCImageView) paperView.findViewById(R.id.icon);
            publishProgressBar = (ProgressBar) paperView.findViewById(R.id.progress);
            publishFailTool = paperView.findViewById(R.id.paper_fail_tool);

            // Delete clears the draft and Restore republishes it. Both also close this popup.
            paperView.findViewById(R.id.delete).setOnClickListener(v -> deletePublish());
            paperView.findViewById(R.id.restore).setOnClickListener(v -> retryPublish());

            publishPopup = showNotification(paperView, dpToPx(74.0F), 0, false, -1);
        }

        // The icon follows the draft's type. Type 2 shows the first image, type 3 the video, and
        // types 4, 5 and 7 fixed drawables. Any other type gets the text drawable.
        FeedLocal feedLocal = feedPublisher.getFeedLocal();
        if (feedLocal.getType() == 2) {
            // For type 2 the draft must hold at least one image, because get(0) throws on an empty
            // list.
            PictureLoader.displayUri(feedLocal.getImages().get(0), publishIcon);
        }
        else if (feedLocal.getType() == 3) {
            PictureLoader.displayUri(feedLocal.getVideo(), publishIcon);
        }
        else if (feedLocal.getType() == 4) {
            PictureLoader.displayResource(R.drawable.ic_feed_paper_audio, publishIcon);
        }
        else if (feedLocal.getType() == 5) {
            PictureLoader.displayResource(R.drawable.ic_feed_paper_vote, publishIcon);
        }
        else if (feedLocal.getType() == 7) {
            PictureLoader.displayResource(R.drawable.ic_feed_paper_link, publishIcon);
        }
        else {
            PictureLoader.displayResource(R.drawable.ic_feed_paper_text, publishIcon);
        }

        // A null progress or END_FAILURE shows the failed text, reveals the retry/delete tools and
        // fills the bar completely with the failure drawable. Any other status shows progress.msg,
        // hides the tools and sets the bar to progress.progress. The drawable is swapped on every
        // call, because the same bar moves between both states.
        if (progress == null || progress.status == FeedPublishProgress.Status.END_FAILURE) {
            publishMsgView.setText(R.string.publish_failed);
            publishFailTool.setVisibility(View.VISIBLE);
            publishProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.feed_publish_fail_progress));
            publishProgressBar.setProgress(100);
        }
        else {
            publishMsgView.setText(progress.msg);
            publishFailTool.setVisibility(View.GONE);
            publishProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.feed_publish_progress));
            publishProgressBar.setProgress(progress.progress);
        }
    }

    /**
     * The popup is dismissed right after publish() starts. The next FeedPublishProgress event
     * finds it not showing and builds a new one.
     */
    private void retryPublish() {
        feedPublisher.publish();
        if (publishPopup != null) {
            dismissNotification(publishPopup);
        }
    }

    /**
     * Clearing the draft means showPendingPublish will not reopen the popup for it.
     */
    private void deletePublish() {
        feedPublisher.clearDraft();
        if (publishPopup != null) {
            dismissNotification(publishPopup);
        }
    }

    /**
     * EventBus delivers this on the main thread. On END_SUCCESS it closes the popup, shows a
     * success notice and starts an automatic pull-to-refresh, which calls loadCircleInfo. It also
     * sets needRefreshFeeds. Because loadCircleInfo's success callback runs only after its network
     * call returns, the flag is already set when refreshFeeds reads it, so both feed tabs reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress progress) {
        if (progress.status == FeedPublishProgress.Status.END_SUCCESS) {
            dismissNotification(publishPopup);
            showNotify(R.drawable.ic_operation_success, getString(R.string.publish_success));
            refreshLayout.autoRefresh();
            needRefreshFeeds = true;
        }
        else {
            // Any non-success status, including END_FAILURE, updates or recreates the popup.
            showPublishProgress(progress);
        }
    }


    /**
     * Called on each timer tick. The official circle never requests online members, so its online
     * panel keeps the hidden state set by bindCircleInfo.
     */
    private void loadOnlineUsers() {
        if (circleId != Circle.OFFICIAL_ID){
            addDisposable(
                    CCApplication.getInstance().getApiInterface().getCircleOnlineMembers(circleId, 1, 4)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<User>>>() {
                                @Override
                                protected void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                                    // Only a non-error response changes state. A failed poll
                                    // leaves the last avatars and total on screen until the next
                                    // tick 20 seconds later.
                                    if (!checkError(rsp)) {
                                        RspRecordsParams<User> dataParams = rsp.getData();
                                        users = dataParams.records;
                                        onlineTotal = dataParams.getTotal();
                                        // A null record list hides the panel outright. Otherwise
                                        // showOnlineUsers decides visibility from onlineTotal, not
                                        // from the list size.
                                        if (users != null) {
                                            showOnlineUsers();
                                        }else {
                                            detailCircleOnlineFloatButton.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                @Override
                                public void showError(String error) {
                                    super.showError(error);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            })
            );

        }
    }

    /**
     * Used at startup, on every pull-to-refresh and after a RefreshCircleEvent. On success it
     * replaces circle, rebinds the header and passes refreshLayout to the feed fragments. The
     * loaded flag makes onFinish end the refresh itself whenever that hand-off did not happen, so
     * a failed pull still stops.
     */
    private void loadCircleInfo() {
        addDisposable(
                CCApplication.getInstance().getApiInterface().getCircleInfo(circleId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                            // Stays false when the response is an error or carries no circle. In
                            // that case onFinish calls finishRefresh() on refreshLayout instead of handing the
                            // layout to a feed fragment.
                            boolean loaded = false;
                            @Override
                            protected void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                                if (!checkError(rsp)) {
                                    // After checkError passes, the data object is dereferenced
                                    // directly, while a null circle inside it counts as "not
                                    // loaded".
                                    circle = rsp.getData().getCircle();
                                    if (circle != null) {
                                        bindCircleInfo();
                                        loaded = true;
                                        //刷新Fragment
                                        refreshFeeds();
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (!loaded) {
                                    refreshLayout.finishRefresh();
                                }
                            }
                        })
        );
    }

    /**
     * Returns the fragment for the pager's current page. It can be null if the adapter has not
     * created that page yet, which is why refreshFeeds checks it.
     */
    FeedListFragment getCurrentFeedFragment() {
        return pagerAdapter.getFeedFragment(detailCircleIndicatorViewpager.getCurrentItem());
    }

    boolean needRefreshFeeds = false;
    /**
     * Has two modes. After a successful publish, the flag makes both tabs reload: page 0 always,
     * page 1 only when it exists, which is not the case for the one-page official circle. The flag
     * is then cleared. Otherwise only the visible fragment gets the layout, and only if it is
     * currently added.
     */
    void refreshFeeds() {
        if (needRefreshFeeds) {
            pagerAdapter.getFeedFragment(0).attachRefreshLayout(refreshLayout);
            if (pagerAdapter.getFeedFragment(1) != null) {
                pagerAdapter.getFeedFragment(1).attachRefreshLayout(refreshLayout);
            }
            needRefreshFeeds = false;
        }
        else {
            FeedListFragment fragment = getCurrentFeedFragment();
            if (fragment != null && fragment.isAdded()) {
                fragment.attachRefreshLayout(refreshLayout);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The poll restarts on each resume. Its interval has no initial delay, so the online list
        // refreshes at once and then every 20 seconds.
        startOnlineTimer();
        addDisposable(onlineTimer);
        // The status bar is restored and re-applied on each resume, because other screens opened
        // from here may have changed it.
        restoreStatusBarColor();
        StatusBarUtils.setStatusBar(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops while paused. Setting the field to null lets startOnlineTimer build a new
        // subscription on the next resume.
        if (onlineTimer != null && !onlineTimer.isDisposed()) {
            onlineTimer.dispose();
            onlineTimer = null;
        }
    }

    private void initViews() {
        //状态栏覆盖
        StatusBarUtils.setStatusBar(this);
        // The toolbar is adjusted for the status bar right after the translucent flag set in
        // onCreate, so its content sits below the status bar area.
        StatusBarUtils.fitStatusBarPadding(this, detailCircleToolbar);

        if (AppUtils.isNotchScreen()) {
            // On notch screens the feed pager gets a 50dp bottom margin. The cast requires the
            // pager's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailCircleIndicatorViewpager.getLayoutParams();
            layoutParams.bottomMargin = dpToPx(50.0F);
            detailCircleIndicatorViewpager.setLayoutParams(layoutParams);

            AppLog.debug("isNotchScreen");
        }

        // Pull-to-refresh reloads only the circle info. Feed reloads follow from loadCircleInfo
        // through refreshFeeds.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCircleInfo();
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Header callbacks can still fire while the activity closes. Returning early keeps
                // them from moving views that are being torn down.
                if (isFinishing()){
                    return;
                }
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                // Dragging moves the header image by half the drag offset, corrected by the
                // current scroll. The toolbar fades as the pull progresses. For example, percent
                // 0.4 gives alpha 0.6, and any percent of 1 or more gives 0.
                appbarOffsetMax = offset / 2;
                updateAppbarTranslation(appbarOffsetMax - scrollY);
                detailCircleToolbar.setAlpha(1f - Math.min(percent,1f));
            }
        });

        // Posting defers the measurement until after the first layout pass. Before that getHeight
        // returns 0, which would size the pager wrongly.
        detailCircleToolbar.post(() -> updateViewPagerHeight());

        // Does two jobs on every scroll: it pins the title indicator under the toolbar and, within
        // the first 170dp, fades the toolbar title and blurred background and moves the header
        // image.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // Previous scroll position. The header block runs only when the previous position was
            // below maxOffset. That allows one final update clamped to 170dp when crossing the
            // threshold, then skips updates until the user scrolls back.
            int lastScrollY = 0;
            // At a density of 2 these offsets are 340 px and 180 px. The fades run between those
            // two scroll positions.
            int maxOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(170.0F);
            int minOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(90.0F);
            int whiteColor = getColorCompat(R.color.white) & 0x00ffffff;
            @Override
            public void onScrollChange(NestedScrollView view, int scrollr, int scrollY, int oldScrollx, int oldScrollY) {
                int [] location = new int[2];
                // getLocationOnScreen writes the indicator's on-screen x and y into the array, and
                // y is compared with the toolbar height.
                detailCircleIndicator.getLocationOnScreen(location);
                // pin the title indicator once the inline indicator slides under the toolbar
                if (location[1] < toolbarHeight) {
                    detailCircleIndicatorTitle.setVisibility(View.VISIBLE);
                    scrollView.setNeedScroll(false);
                }
                else {
                    detailCircleIndicatorTitle.setVisibility(View.GONE);
                    scrollView.setNeedScroll(true);
                }

                if (lastScrollY < maxOffset) {
                    // The parameter is clamped to maxOffset before it is stored in the field. For
                    // example, a jump from 300 to 500 px at density 2 stores 340.
                    scrollY = Math.min(maxOffset, scrollY);
                    DetailCircleActivity.this.scrollY = scrollY > maxOffset ? maxOffset : scrollY;
                    float s=0f;
                    // Alpha stays 0 up to minOffset and then rises linearly to 1 at maxOffset. For
                    // example, at density 2 a scroll of 260 px gives (260 - 180) / (340 - 180) =
                    // 0.5.
                    if(DetailCircleActivity.this.scrollY >minOffset){
                     s = (1.0f* DetailCircleActivity.this.scrollY -minOffset)/(maxOffset-minOffset);
                    }
                    detailCircleToolbarTitle.setAlpha(s);
                    detailCircleAppbarHeadBg.setAlpha(s);
                    // The same formula as the drag handler. With no drag and a 260 px scroll the
                    // image moves up 260 px, and the mask is hidden because the result is not 0.
                    updateAppbarTranslation(appbarOffsetMax - DetailCircleActivity.this.scrollY );
                }

                lastScrollY = scrollY;
            }
        });

        // The title and blurred background start fully transparent. Only the scroll listener's
        // alpha values reveal them.
        detailCircleToolbarTitle.setAlpha(0f);
        detailCircleAppbarHeadBg.setAlpha(0f);

        // The official circle gets a single feed page and every other circle two. This is why
        // refreshFeeds null-checks page 1.
        pagerAdapter  = new CirclePagerAdapter(getSupportFragmentManager(), circleId == Circle.OFFICIAL_ID ? 1 : 2, 1);
        pagerAdapter.setCircleId(circleId);

        detailCircleIndicatorViewpager.setAdapter(pagerAdapter);
        initIndicator();
        initTitleIndicator();
    }

    /**
     * Moves the header image by translationY. The cover mask is visible only at exactly 0, which
     * means the header is neither dragged nor scrolled (appbarOffsetMax equals scrollY). Because
     * updateCoverEvent is bound to the mask, changing the cover is only clickable in that resting
     * position.
     */
    private void updateAppbarTranslation(int translationY) {
        detailCircleAppbarHead.setTranslationY(translationY);


        if (translationY == 0) {
            detailCircleAppbarHeadMask.setVisibility(View.VISIBLE);
            AppLog.debug("scroll", "translattionY:" + translationY);
            AppLog.debug("scroll", "VISIBLE");
        }
        else {
            detailCircleAppbarHeadMask.setVisibility(View.GONE);
            AppLog.debug("scroll", "translattionY:" + translationY);
            AppLog.debug("scroll", "GONE");
        }
    }

    /**
     * Also stores toolbarHeight, which the scroll listener uses for pinning. The pager is sized so
     * that, once the indicator reaches the toolbar, the pager fills the rest of the screen.
     */
    private void updateViewPagerHeight() {
        toolbarHeight = detailCircleToolbar.getHeight();
        ViewGroup.LayoutParams layoutParams = detailCircleIndicatorViewpager.getLayoutParams();
        // Fills what is left below the toolbar and indicator, plus one pixel. For example, ScreenUtils.getScreenHeight()
        // = 1920, toolbar 200 and indicator 120 give 1920 - 200 - 120 + 1 = 1601.
        layoutParams.height = ScreenUtils.getScreenHeight() - toolbarHeight - detailCircleIndicator.getHeight() + 1;
        detailCircleIndicatorViewpager.setLayoutParams(layoutParams);
    }

    private void startOnlineTimer() {
        // Guarded so that repeated resumes without a pause do not stack polls. Ticks are observed
        // on the main thread, so loadOnlineUsers starts its own io request from there. onError and
        // onComplete do nothing, so a failed timer simply stops polling until the next resume.
        if (onlineTimer == null) {
            onlineTimer = Flowable.interval(0L, 20L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    loadOnlineUsers();
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void initIndicator() {
        // Always lists two titles, even when the official circle's adapter has only one page.
        final String[] titles = new String[]{getString(R.string.hot), getString(R.string.newest)};
        detailCircleIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        // Adjust mode spreads the titles across the navigator's full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Tapping a title switches the pager. ViewPagerHelper.bind below feeds pager
                // scrolls back into the indicator, so both indicators stay on the same page.
                simplePagerTitleView.setOnClickListener(v -> detailCircleIndicatorViewpager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the underline use the fixed 32dp width set below, 4dp thick
                // and raised 13dp.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 13.0));
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4.0));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 32.0));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        detailCircleIndicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(detailCircleIndicator, detailCircleIndicatorViewpager);
    }

    /**
     * Builds the pinned copy with the same titles, colours and underline as initIndicator, bound
     * to the same pager. A style change in one must be repeated in the other to keep both looking
     * the same.
     */
    private void initTitleIndicator() {
        final String[] titles = new String[]{getString(R.string.hot), getString(R.string.newest)};
        detailCircleIndicatorTitle.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setOnClickListener(v -> detailCircleIndicatorViewpager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 13.0));
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4.0));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 32.0));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        detailCircleIndicatorTitle.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(detailCircleIndicatorTitle, detailCircleIndicatorViewpager);
    }

    private void bindCircleInfo(){
        // The banner URL is preferred and the cover URL is used when the banner is empty. The
        // chosen image is drawn three times: plain in the header, blurred at 750x610 by Fresco's
        // IterativeBoxBlurPostProcessor (radius 8) for the fading background, and plain in the
        // clickable mask.
        PictureLoader.displayHead(TextUtils.isEmpty(circle.getBanner_url()) ? circle.getCover_url() : circle.getBanner_url(), detailCircleAppbarHead);
        PictureLoader.displayWithSizeAndCallbacks(TextUtils.isEmpty(circle.getBanner_url()) ? circle.getCover_url() : circle.getBanner_url(), detailCircleAppbarHeadBg, 750, 610, null,
                bitmap -> new com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(8).process(bitmap.getBitmap()));
        PictureLoader.displayHead(TextUtils.isEmpty(circle.getBanner_url()) ? circle.getCover_url() : circle.getBanner_url(), detailCircleAppbarHeadMask);


        if (!TextUtils.isEmpty(circle.getCover_url())) {
            PictureLoader.displayHead(circle.getCover_url(), detailCircleAppbarHeadview);
        }

        // Each text is overwritten only when the new value is non-empty, so a refresh with missing
        // fields keeps the previous text on screen.
        if (!TextUtils.isEmpty(circle.getName())) {
            detailCircleName.setText(circle.getName());
            detailCircleToolbarTitle.setText(circle.getName());
        }

        if (!TextUtils.isEmpty(circle.getDescription())) {
            detailCircleDesc.setText(circle.getDescription());
        }

        if (!TextUtils.isEmpty(circle.getDisplayMemberCount())) {
            detailCirclePersonCount.setText(circle.getDisplayMemberCount());
        }

        if (!TextUtils.isEmpty(circle.getDisplayPosterCount())) {
            detailCircleCommentCount.setText(circle.getDisplayPosterCount());
        }

        // The menu is shown by default and then adjusted by role. The creator gets the edit
        // drawable, and this method leaves the float button's visibility unchanged. A member gets
        // the float button and the joined drawable. Anyone else loses the button, gets an
        // INVISIBLE menu that keeps its space, and gets the join drawable.
        detailCircleToolbarMenu.setVisibility(View.VISIBLE);

        if (circle.isCreator()) {
            detailCircleFunctioinEditView.setImageResource(R.drawable.detail_circle_edit_background);
        } else if (circle.isJoined()) {
            detailCircleFloatButton.setVisibility(View.VISIBLE);
            detailCircleFunctioinEditView.setImageResource(R.drawable.detail_circle_joined_background);
        } else {
            detailCircleFloatButton.setVisibility(View.GONE);
            detailCircleToolbarMenu.setVisibility(View.INVISIBLE);
            detailCircleFunctioinEditView.setImageResource(R.drawable.detail_circle_edit_add_background);
        }

        if(circle.getTopic() != null){
            String url = circle.getTopic().getTopic_icon();
            // An empty topic icon URL falls back to a bundled drawable.
            if(TextUtils.isEmpty(url)){
                PictureLoader.displayResource(R.drawable.classify_icon1, detailCircleSubtitleImg);
            }else {
                PictureLoader.displayHead(url, detailCircleSubtitleImg);
            }

            detailCircleSubtitleText.setText(circle.getTopicName());
        }

        // Runs last, so for the official circle it overrides the role branch. Edit, menu, online
        // panel and indicator layout are hidden, and the post button is always shown.
        if (circle.getId() == Circle.OFFICIAL_ID){
            detailCircleFunctioinEditView.setVisibility(View.GONE);
            detailCircleToolbarMenu.setVisibility(View.GONE);
            detailCircleOnlineFloatButton.setVisibility(View.GONE);
            detailCircleIndicatorLayout.setVisibility(View.GONE);
            detailCircleFloatButton.setVisibility(View.VISIBLE);
        }
    }

    private void showOnlineUsers() {
        // The panel depends on the total, not on the list. The pile is cleared before refilling,
        // so the 20-second polls never accumulate avatars. The text shows the full total, which
        // can exceed the number of avatars returned.
        if (onlineTotal == 0) {
            detailCircleOnlineFloatButton.setVisibility(View.GONE);
        } else {
            detailCircleOnlineFloatButton.setVisibility(View.VISIBLE);
            detailCircleOnlinePile.removeAllViews();
            detailCircleOnlinePerson.setText(getString(R.string.online_user, onlineTotal));
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for (int i = 0; i < users.size(); ++i) {
                // Inflating with attachToRoot false gives the avatar the pile's layout params
                // without adding it, and the explicit addView then adds it exactly once.
                FCHeadImageView headImageView = (FCHeadImageView) layoutInflater.inflate(R.layout.list_item_pilelayout_large, detailCircleOnlinePile, false);
                PictureLoader.displayHead(users.get(i).getAvatar_url(), headImageView);
                detailCircleOnlinePile.addView(headImageView);
            }
        }
    }

    /**
     * The creator opens the profile editor with the circle. A non-member triggers joinCircle. A
     * member who is not the creator gets no action.
     */
    @OnClick(R.id.detail_circle_functioin_edit_view)
    void startEditActivity() {
        if (circle == null) {
            return;
        }
        if (circle.isCreator()) {
            Intent intent = new Intent(DetailCircleActivity.this, EditCircleProfileActivity.class);
            intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", circle);
            startActivity(intent);
        } else if (!circle.isJoined()) {
            joinCircle(circle);
        }
    }

    @OnClick(R.id.detail_circle_toolbar_menu)
    void startCircleSettingActivity() {
        // Forwards the current circle object, which is still null if the info has not loaded yet.
        Intent intent = new Intent(DetailCircleActivity.this, SettingsCircleProfileActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", circle);
        startActivity(intent);
    }

    @OnClick(R.id.detail_circle_functioin_share)
    void shareCircleEvent() {
        // The cover is cached in cacheDir under the URL's hashCode. The same URL always maps to
        // the same file, so repeat shares skip the download and open the panel at once.
        if (circle != null) {
            initShareHelper();
            String imageUrl = circle.getCover_url();
            String path =  getCacheDir().getPath() + "/" +  imageUrl.hashCode();
            if (new File(path).exists()) {
                shareCircle(path);
            }
            else {
                CCApplication.getInstance().getApiService()
                        .download(imageUrl, new File(path))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new DownloadObserver() {
                            @Override
                            public void onDownloaded(DownloadEvent event) {
                                // The panel opens only after the download reports completion. A
                                // failed download shows its error through the observer and opens
                                // no panel.
                                shareCircle(path);
                            }

                            @Override
                            public void onProgress(DownloadEvent event) {
                                super.onProgress(event);
                            }

                            @Override
                            public void showError(String msg) {
                                super.showError(msg);
                            }
                        });
            }
        }
    }

    /**
     * Positions 0–4 map to the share type of the same number. Position 15 copies the link and
     * returns without calling share(). Any other position shares with the type left unchanged.
     */
    private void shareCircle(String path) {
        // The share text and target come from the circle, and the cached cover file is set as the
        // image path.
        ThirdShareInfo shareInfo = AppUtils.circleShareInfo(circle);
        shareInfo.setImagePath(path);
        shareInfo.setBitmap(null);

        SharePanel sharePanel = new SharePanel(this);
        sharePanel.hideShareFunItem();
        sharePanel.setActionListener((panel, position) -> {
            switch (position) {
                case SharePanel.ShareActionListener.ACTION_SHARE_WX:{
                    shareInfo.setShareType(0);
                    break;
                }
                case SharePanel.ShareActionListener.ACTION_SHARE_WX_CIRCLE: {
                    shareInfo.setShareType(1);
                    break;
                }
                case SharePanel.ShareActionListener.ACTION_SHARE_QQ: {
                    shareInfo.setShareType(2);
                    break;
                }
                case SharePanel.ShareActionListener.ACTION_SHARE_QZONE: {
                    shareInfo.setShareType(3);
                    break;
                }

                case SharePanel.ShareActionListener.ACTION_SHARE_WEIBO: {
                    shareInfo.setShareType(4);
                    break;
                }
                // copy link
                case SharePanel.ShareActionListener.ACTION_LINK_COPY: {
                    AppUtils.copyToClipboard(this, shareInfo.getTargetUrl());
                    return;
                }
            }
            share(shareInfo);
        });
        sharePanel.show();
    }

    @OnClick(R.id.detail_circle_online_layout)
    void startCirclePartyActivity() {
        Intent intent = new Intent(DetailCircleActivity.this, PartyCircleActivity.class);
        // Forwards the last polled avatar list, cast to ArrayList, and total together with the
        // circle. It slides the new screen in from the bottom with no exit animation here.
        intent.putParcelableArrayListExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_datas_key", (ArrayList<User>)users);
        intent.putExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_count_key", onlineTotal);
        intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_data_key", circle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent event) {
        Circle circle = event.getCircle();
        if (circle != null){
            this.circle = circle;
            loadCircleInfo();
        }
    }

    @OnClick(R.id.detail_circle_float_button)
    void onNewFeedClick() {
        // Posting is blocked until the circle has loaded and while a draft is still publishing.
        // The creator and anonymity flags are passed so the publish screen can adapt.
        if (circle != null && !feedPublisher.isPublishing()) {
            Navigator.startPublishFeed(this, circleId, circle.isCreator() , circle.isAllowAnonymous());
        }
    }

    @OnClick(R.id.detail_circle_toolbar_back)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.detail_circle_all)
    void subjuctAllEvent() {
        if (circle == null) {
            return;
        }
        Intent intent = new Intent(DetailCircleActivity.this, SubJectsCircleActivity.class);
        // The circle's own id is passed under the same key this activity reads, for the subject
        // list screen.
        intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circle.getId());
        startActivity(intent);
    }

    //加入圈子
    public void joinCircle(Circle circle) {
        // Shows loading until onFinish, which runs after both success and error. It then hides the
        // loading state and posts ClassifyCircleSyncDone in either case. On success the screen is
        // updated locally, without re-fetching the circle.
        showLoading();
        addDisposable(
                CCApplication.getInstance().getApiInterface().joinCircle(circle.getId(), "")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                            @Override
                            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                                if (!checkError(rsp)) {
                                    // Updates the activity's circle field, not the argument. The
                                    // only caller here passes that same object. The views set are
                                    // the ones bindCircleInfo uses for a joined member.
                                    DetailCircleActivity.this.circle.setJoined(true);
                                    detailCircleFloatButton.setVisibility(View.VISIBLE);
                                    detailCircleFunctioinEditView.setImageResource(R.drawable.detail_circle_joined_background);
                                    detailCircleToolbarMenu.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                AppLog.error("devuser at sign >>> onError()" + e.getMessage());

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                            }
                        })
        );
    }

    @OnClick(R.id.detail_circle_appbar_head_mask)
    public void updateCoverEvent() {
        if (circle != null && circle.isCreator()) {
            if (Permissions.hasStoragePermission(this)) {
                showCoverDialog();
            }
            else {
                Permissions.requestStoragePermission(this, 1);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the real permission state rather than grantResults, so a denial simply shows
        // nothing.
        if (requestCode == 1 && Permissions.hasStoragePermission(this)) {
            showCoverDialog();
        } else if (requestCode == 2 && Permissions.hasCameraPermission(this)) {
            showCoverDialog();
        }
    }


    private void showCoverDialog() {
        // Option 0 takes a photo into a fresh URI under request 3012, and option 1 opens the
        // picker under 3013. Cancel does nothing. The results come back through onActivityResult.
        actionSheet = new ActionSheetDialog(getString(R.string.change_cover), null, getString(R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
                null, this,
                ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which == 0)//拍照
            {
                photoUri = CameraUtil.createPhotoUri();
                CameraUtil.takePhoto(this, 3012, photoUri);
            } else if (which == 1)//相册选择
            {
                CameraUtil.pickImage(this, 3013);
            }
        });

        actionSheet.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored before the request code is examined.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        if (requestCode == 3012) //拍照
        {
            if (photoUri == null) {
                CommonUtils.showToast(getString(R.string.operate_failure));
            } else {
                String path = AppUtils.getPathFromUri(this, photoUri);
                uploadCover(path);
            }
        } else if (requestCode == 3013) //相册选择结果
        {
            // The picker returns its choices under "select_result", and only the first path is
            // uploaded. An empty or missing list uploads nothing.
            ArrayList<String> sList = data.getStringArrayListExtra("select_result");
            if (sList != null && sList.size() > 0) {
                String path = sList.get(0);
                uploadCover(path);
            }
        }
    }


    /**
     * An empty path, for example one that cannot be resolved from the camera URI, shows an error
     * toast. Otherwise the image is uploaded on io threads and each emission is logged.
     */
    private void uploadCover(String path) {
        if (TextUtils.isEmpty(path)) {
            CommonUtils.showToast(R.string.toast_upload_photo_error);
        } else {
            AppLog.debug("uploadUserHeadPicture:" + path);
            addDisposable(
                    UploadHelper.uploadImage(path)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .observeOn(io.reactivex.schedulers.Schedulers.io())
                            .flatMap(result -> {
                                AppLog.error("devuser at sign >>> uploadUserHeadPicture()" + result.getProgress() + ">>" + result.getStatus());
                                Observable<CommonRsp> observable = null;
                                // Only an emission with DONE status and an image updates the
                                // circle. The banner URL is set locally, and updateCircle is
                                // called with the new image id and the circle's current private
                                // and anonymous flags. Every other progress emission maps to an
                                // observable that emits nothing, so only the finished upload
                                // reaches the subscriber.
                                if (result.getStatus() == DownloadEvent.DONE && result.getImage() != null) {
                                    circle.setBanner_url(result.getImage().getUrl());
                                    observable = CCApplication.getInstance().getApiInterface()
                                            .updateCircle(circleId, "", 0L, result.getImage().getId(),
                                                    "", circle.getIs_private(), circle.getAllow_anonymous());
                                } else {
                                    observable = new Observable<CommonRsp>() {
                                        @Override
                                        protected void subscribeActual(io.reactivex.Observer<? super CommonRsp> observer) {

                                        }
                                    };
                                }
                                return observable;
                            })
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(rsp -> {
                                        hideLoading();
                                        // On success the mask shows the local file rather than the
                                        // uploaded URL, so the new cover appears without another
                                        // download.
                                        PictureLoader.displayUri(path, detailCircleAppbarHeadMask);
                                        AppLog.error("  devuser at sign 222>>> accept() success" + rsp.getCode());
                                        CommonUtils.showToast(R.string.toast_upload_photo_success);
                                    }
                                    , throwable -> {
                                        hideLoading();
                                        AppLog.error("devuser at sign  accept() throwable " + throwable.getMessage());
                                        CommonUtils.showToast(R.string.toast_upload_photo_error);
                                    })
            );
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFeed shareFeed) {
        AppLog.debug("ShareFeed");
        // Only a resumed instance reacts, so a paused copy of this screen opens no share panel.
        if (resumed){
            if(shareFeed.item !=null) {
                initShareHelper();
                String imageUrl;
                // Chooses the share image. A type-2 feed with at least one image uses the first
                // image, and type 3 uses the video cover. Everything else, including a type-2 feed
                // with no images, uses the bundled share_logo.png. The logo is saved under
                // cacheDir/share_image and shared directly.
                if (shareFeed.item.getType() == 2
                        && shareFeed.item.getDisplayImages().size() > 0) {
                    imageUrl = shareFeed.item.getDisplayImages().get(0).getImg_url();
                }
                else if (shareFeed.item.getType() == 3) {
                    imageUrl = shareFeed.item.getDisplayVideoCover();
                }
                else {
                    try {
                        InputStream logoStream = getAssets().open("share_logo.png");
                        Bitmap icon = BitmapFactory.decodeStream(logoStream);
                        logoStream.close();
                        if (icon != null) {
                            String path = AppUtils.saveBitmap(icon, getCacheDir().getPath() + "/share_image/", "share_logo").getAbsolutePath();
                            shareFeed(path, shareFeed.item);
                        }
                    }
                    catch (Exception ex) {
                    }
                    return;
                }
                // As with circle covers, the cache file is named by the image URL's hashCode. The
                // path is kept in a field that the download callback reads when it completes.
                shareImagePath =  getCacheDir().getPath() + "/" +  imageUrl.hashCode();
                if (new File(shareImagePath).exists()) {
                    shareFeed(shareImagePath, shareFeed.item);
                }
                else {
                    CCApplication.getInstance().getApiService()
                            .download(imageUrl, new File(shareImagePath))
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new DownloadObserver() {
                                @Override
                                public void onDownloaded(DownloadEvent event) {
                                    shareFeed(shareImagePath, shareFeed.item);
                                }

                                @Override
                                public void onProgress(DownloadEvent event) {
                                    super.onProgress(event);
                                }

                                @Override
                                public void showError(String msg) {
                                    super.showError(msg);
                                }
                            });
                }
            }

        }
    }

    String shareImagePath = null;
    /**
     * Works like shareCircle, but keeps the panel's extra items. Position 18 sends the feed,
     * converted to an IM message, to UserFollowsActivity with the current user's uid and nickname,
     * and returns without calling share().
     */
    private void shareFeed(String imagePath, Feed feed) {
        ThirdShareInfo shareInfo = AppUtils.feedShareInfo(feed);
        shareInfo.setImagePath(imagePath);
        shareInfo.setBitmap(null);

        SharePanel sharePanel = new SharePanel(this);
        sharePanel.setActionListener((panel, position) -> {
            switch (position) {
                case SharePanel.ShareActionListener.ACTION_SHARE_WX:{
                    shareInfo.setShareType(0);
                    break;
                }
                case SharePanel.ShareActionListener.ACTION_SHARE_WX_CIRCLE: {
                    shareInfo.setShareType(1);
                    break;
                }
                case SharePanel.ShareActionListener.ACTION_SHARE_QQ: {
                    shareInfo.setShareType(2);
                    break;
                }
                case SharePanel.ShareActionListener.ACTION_SHARE_QZONE: {
                    shareInfo.setShareType(3);
                    break;
                }
                case SharePanel.ShareActionListener.ACTION_SHARE_WEIBO: {
                    shareInfo.setShareType(4);
                    break;
                }
                // copy link
                case SharePanel.ShareActionListener.ACTION_LINK_COPY: {
                    AppUtils.copyToClipboard(this, shareInfo.getTargetUrl());
                    return;
                }
                // send the feed to a followed user
                case 18: {
                    Intent intent = new Intent(this, UserFollowsActivity.class);
                    ImFeedMessage imFeedMessage = AppUtils.feedToImMessage(feed);
                    final User user = CCApplication.getInstance().getUser2();
                    intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key",user.getUid());
                    intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_name_key",user.getNick_name());
                    intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key", imFeedMessage);
                    startActivity(intent);
                    return;
                }
            }
            share(shareInfo);
        });
        sharePanel.show();
    }

    /**
     * Rebuilt on every showRecommendSubjects call. The transformer is kept alongside its adapter
     * because it takes both the pager and the adapter.
     */
    private CardPagerAdapter recommendAdapter;
    CardScaleTransformer recommendHelper;
    private void showRecommendSubjects(List<Subject> subjects) {
        circleRecommendGroup.setVisibility(View.VISIBLE);
        // The count shows every subject, while the pager shows at most the first four. For
        // example, 7 subjects display "7" with 4 cards. subList is a view over the response list,
        // not a copy.
        circleRecommendCount.setText(subjects.size() +"");

        int maxCount = 4;
        List<Subject> showDatas = subjects.size() > maxCount ? subjects.subList(0, maxCount) : subjects;

        recommendAdapter = new CardPagerAdapter(getSupportFragmentManager(), 0.0f, showDatas);
        recommendHelper = new CardScaleTransformer(recommendViewpager,recommendAdapter);
        // An offscreen limit of 3 keeps all four pages alive, because the current page plus 3 on
        // one side covers them. The pager starts on the first card.
        recommendViewpager.setOffscreenPageLimit(3);
        recommendViewpager.setAdapter(recommendAdapter);
        recommendViewpager.setPageMargin(2);
        recommendViewpager.setPageTransformer(false,recommendHelper);
        recommendViewpager.setCurrentItem(0);

    }

    /**
     * Called at startup and after a subject is posted to this circle. An error, or a null or empty
     * list, hides the whole recommendation group.
     */
    private void loadSubjects() {
        addDisposable(
                CCApplication.getInstance().getApiInterface().getCircleSubjects(circleId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new ResponseObserver<CommonRsp<CircleSubjectsParams>>() {
                            @Override
                            public void onSuccess(CommonRsp<CircleSubjectsParams> rsp) {
                                if (!checkError(rsp)) {
                                    List<Subject> subjects = rsp.getData().getSubjects();
                                    if (subjects != null && !subjects.isEmpty()) {
                                        showRecommendSubjects(subjects);
                                    } else {
                                        circleRecommendGroup.setVisibility(View.GONE);
                                    }
                                } else {
                                    circleRecommendGroup.setVisibility(View.GONE);

                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        })
        );
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectPostSucess event) {
        // Subject posts for other circles are ignored, so only this circle's recommendations
        // reload.
        if (circleId == event.circleId) {
            loadSubjects();
        }
    }
}
