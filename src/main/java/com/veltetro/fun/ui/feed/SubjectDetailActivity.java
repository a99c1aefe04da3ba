/*
 * Shows one subject inside a circle: a header with the subject's banner, name, description and
 * member count, then a two-tab pager of feed lists, all under a pull-to-refresh layout whose
 * refresh reloads the subject. onCreate reads the ids, starts the first refresh and wires pull and
 * scroll listeners that move the header image, fade the toolbar title and pin a second tab strip
 * once the in-page strip scrolls under the toolbar. A per-circle publish manager drives a
 * notification popup through bus events. The publish button and join bar fetch circle info if
 * needed, then open either the publish screen or a join dialog, and the toolbar menu caches the
 * banner once and shares it.
 */
package com.veltetro.fun.ui.feed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.view.AnchorPopupWindow;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.FunViewPager;
import com.veltetro.fun.base.StatusBarUtils;
import com.veltetro.fun.base.VideoPlayActivity;
import com.veltetro.fun.base.widget.SharePanel;
import com.veltetro.fun.base.dlg.BaseDialog;
import com.veltetro.fun.base.view.PullRefreshNestedScrollView;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.FeedLocal;
import com.veltetro.fun.data.Subject;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.event.FeedPublishProgress;
import com.veltetro.fun.data.rsp.CircleJoinParams;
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

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on inherited helpers not declared here, such as showNotification, dismissNotification,
 * showNotify, showLoading, hideLoading, checkError, addDisposable, dpToPx, getColorCompat and
 * share.
 */
public class SubjectDetailActivity extends VideoPlayActivity {

    @BindView(R.id.detail_circle_appbar_head) FCImageView detailCircleAppbarHead;
    @BindView(R.id.detail_circle_appbar_head_bg) FCImageView detailCircleAppbarHeadBg;
    @BindView(R.id.detail_circle_toolbar) Toolbar detailCircleToolbar;
    @BindView(R.id.detail_circle_toolbar_title) TextView detailCircleToolbarTitle;
    @BindView(R.id.detail_circle_toolbar_search) ImageView detailCircleToolbarSearch;
    @BindView(R.id.detail_circle_toolbar_menu) ImageView detailCircleToolbarMenu;
    @BindView(R.id.detail_circle_toolbar_back) ImageView detailCircleToolbarBack;
    @BindView(R.id.detail_circle_indicator) MagicIndicator detailCircleIndicator;
    @BindView(R.id.detail_circle_indicator_viewpager) FunViewPager detailCircleIndicatorViewpager;
    @BindView(R.id.detail_circle_indicator_title) MagicIndicator detailCircleIndicatorTitle;
    @BindView(R.id.collapse) CollapsingToolbarLayout collapse;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.scrollView) PullRefreshNestedScrollView scrollView;
    @BindView(R.id.new_subject_feed) ImageView newSubjectFeed;
    /**
     * Set by SubjectPagerAdapter in getItem or instantiateItem for page 0, and null until that
     * page exists; newestFeedFragment works the same way for page 1.
     */
    private FeedListFragment hotFeedFragment;
    private FeedListFragment newestFeedFragment;
    @BindView(R.id.join_ime) LinearLayout joinIme;
    @BindView(R.id.join_ime_head) FCHeadImageView joinImeHead;
    @BindView(R.id.subject_title) TextView subjectTitle;
    @BindView(R.id.subject_content) TextView subjectContent;
    @BindView(R.id.subject_member) TextView subjectMember;

    @BindView(R.id.fl_activity) FrameLayout flActivity;

    /**
     * Read from the intent in initSubject; a missing or non-positive value closes the screen.
     */
    private long subjectId;
    /**
     * Defaults to 0 when the extra is absent. It selects the publish manager, the circle info
     * request and the arguments of both feed fragments.
     */
    private long circleId;
    /**
     * Null until the first successful load. shareEvent and bindSubjectInfo check for null, and
     * loadSubject treats a non-null value as a sign that the next load is a reload.
     */
    private Subject subject;
    /**
     * Fetched lazily by newFeed and replaced by a successful join, so later taps skip the network
     * call.
     */
    Circle circle;
    /**
     * Non-null only while the circle info request is in flight, which keeps repeated taps from
     * starting a second request.
     */
    Disposable joinRequest;
    /**
     * Stays 0 until adjustViewPagerHeight runs after layout. While it is 0, the tab strip pins
     * only when the indicator's top is above the screen.
     */
    int toolbarHeight = 0;
    /**
     * Built on the first join prompt and reused after that; its listener reads the current circle
     * each time it is shown.
     */
    BaseDialog joinDialog;

    /**
     * Half of the refresh header's drag offset. translateHeader always receives pullOffset minus
     * scrollOffset, so pulling and scrolling both feed one translation.
     */
    private int pullOffset = 0;
    /**
     * The scroll position clamped to maxOffset in the scroll listener; it is subtracted from
     * pullOffset when the header image moves.
     */
    private int scrollOffset = 0;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initSubject, which already calls
        // refreshLayout.autoRefresh().
        setContentView(R.layout.ac_subject_detail1);
        initSubject();
        initViews();
        // The check is posted on a view with a 1000 ms delay, so it runs on the main thread after
        // the first layout and shows a leftover draft at that point.
        newSubjectFeed.postDelayed(() -> showPendingPublish(), 1000);
    }

    @Override protected void onResume() {
        super.onResume();
        // Status bar styling is reapplied on every resume, not only once in initViews.
        restoreStatusBarColor();
        StatusBarUtils.setStatusBar(this);
    }

    /**
     * Passing null to updatePublishView shows the popup in its failed state, with delete and
     * retry, for a draft left pending from an earlier publish.
     */
    private void showPendingPublish() {
        if (feedPublishManager.hasPendingDraft()) {
            updatePublishView(null);
        }
    }

    /**
     * Obtained per circle id in initSubject; retryPublish, deletePublish and newFeed all act on
     * it.
     */
    private FeedPaper feedPublishManager;
    /**
     * Re-inflated whenever it is absent or dismissed. The four view fields below always point into
     * its current content view.
     */
    private AnchorPopupWindow publishPopup;

    private TextView publishMsg;
    private FCImageView publishIcon;
    private ProgressBar publishProgress;
    private View publishFailTool;

    /**
     * Progress events and the pending-draft check both route here. The content view is inflated
     * only when no popup is showing, so a stream of progress events updates the same views instead
     * of stacking popups.
     */
    private void updatePublishView(FeedPublishProgress progress) {
        if (publishPopup == null || !publishPopup.isShowing()) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.feed_publish_item, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                contentView.setClipToOutline(true);
            }
            publishMsg = contentView.findViewById(R.id.msg);
            publishIcon = contentView.findViewById(R.id.icon);
            publishProgress = contentView.findViewById(R.id.progress);
            publishFailTool = contentView.findViewById(R.id.paper_fail_tool);
            contentView.findViewById(R.id.delete).setOnClickListener(btn -> deletePublish());
            contentView.findViewById(R.id.restore).setOnClickListener(btn -> retryPublish());
            // The returned window is kept so later calls can test isShowing and dismiss it.
            publishPopup = showNotification(contentView, dpToPx(74), 0, false, -1);
        }
        FeedLocal data = feedPublishManager.getFeedLocal();
        // The icon follows the draft type: 2 uses the first image, 3 the video, 4, 5 and 7 use
        // fixed drawables, and anything else uses the text drawable. For type 2 the image list
        // must hold at least one entry.
        if (data.getType() == 2) {
            PictureLoader.displayUri(data.getImages().get(0), publishIcon);
        }
        else if (data.getType() == 3) {
            PictureLoader.displayUri(data.getVideo(), publishIcon);
        }
        else if (data.getType() == 4) {
            PictureLoader.displayResource(R.drawable.ic_feed_paper_audio, publishIcon);
        }
        else if (data.getType() == 5) {
            PictureLoader.displayResource(R.drawable.ic_feed_paper_vote, publishIcon);
        }
        else if (data.getType() == 7) {
            PictureLoader.displayResource(R.drawable.ic_feed_paper_link, publishIcon);
        }
        else {
            PictureLoader.displayResource(R.drawable.ic_feed_paper_text, publishIcon);
        }

        // A null progress comes from showPendingPublish and is shown like END_FAILURE: failure
        // text, the delete and retry tools, and a full bar. For example, an event at 40 with a
        // message shows that message and a bar at 40.
        if (progress == null || progress.status == FeedPublishProgress.Status.END_FAILURE) {
            publishMsg.setText(R.string.publish_failed);
            publishFailTool.setVisibility(View.VISIBLE);
            // The drawable is swapped on every update because one ProgressBar serves both the
            // failed and the running styles.
            publishProgress.setProgressDrawable(getResources().getDrawable(R.drawable.feed_publish_fail_progress));
            publishProgress.setProgress(100);
        }
        else {
            publishMsg.setText(progress.msg);
            publishFailTool.setVisibility(View.GONE);
            publishProgress.setProgressDrawable(getResources().getDrawable(R.drawable.feed_publish_progress));
            publishProgress.setProgress(progress.progress);
        }
    }

    /**
     * Restarts the stored draft and closes the popup; the progress events that follow re-inflate
     * it through updatePublishView.
     */
    private void retryPublish() {
        feedPublishManager.publish();
        if(publishPopup != null) {
            dismissNotification(publishPopup);
        }
    }

    /**
     * Discards the draft and closes the popup, so hasPendingDraft no longer brings it back.
     */
    private void deletePublish() {
        feedPublishManager.clearDraft();
        if (publishPopup != null) {
            dismissNotification(publishPopup);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress event) {
        // Success closes the popup and calls refreshLayout.autoRefresh(). Every other status updates the
        // popup, inflating it again if it was dismissed.
        if (event.status == FeedPublishProgress.Status.END_SUCCESS) {
            dismissNotification(publishPopup);
            showNotify(R.drawable.ic_operation_success, getString(R.string.publish_success));
            // The refresh reaches loadSubject through the onRefresh listener. Because a subject is
            // already set, that load counts as a reload and hands refreshLayout to the current
            // fragment.
            refreshLayout.autoRefresh();
        }
        else {
            updatePublishView(event);
        }
    }


    /**
     * Both ids come from long intent extras that default to 0. Only subjectId is validated.
     */
    private void initSubject() {
        subjectId = getIntent().getLongExtra("subject_id", 0);
        circleId = getIntent().getLongExtra("circle_id", 0);
        if (subjectId <= 0) {
            finish();
        }
        else {
            // The manager is fetched only on the valid path, so its lifetime follows the subject's
            // circle id.
            feedPublishManager = FeedPaper.getInstance(circleId);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Does nothing while subject is null and runs again after each successful load, overwriting
     * the header texts.
     */
    private void bindSubjectInfo() {
        if (subject != null) {
            // The join bar avatar is the signed-in user's, not the subject's.
            PictureLoader.displayHead(CCApplication.getInstance().getUser2().getAvatar_url(), joinImeHead);
            if (!TextUtils.isEmpty(subject.getBanner_url())) {
                // The banner is loaded twice: plainly into the head image and, at 360 by 172 with
                // an 8-step box blur, into the background that fades in as the page scrolls. A
                // blank banner URL leaves both images unchanged.
                PictureLoader.displayHead(subject.getBanner_url(), detailCircleAppbarHead);
                PictureLoader.displayWithSizeAndCallbacks(subject.getBanner_url(), detailCircleAppbarHeadBg,
                    360, 172, null,
                    source -> new com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(8).process(source.getBitmap()));
            }
            detailCircleToolbarTitle.setText(subject.getDisplayName());
            subjectTitle.setText(subject.getDisplayName());
            subjectContent.setText(CommonUtils.nullToEmpty(subject.getDescription()));
            subjectMember.setText(subject.getMemberCountStr());
        }
    }

    /**
     * Wires the status bar, the pull and scroll effects, the pager and both tab strips. It runs
     * once from onCreate.
     */
    private void initViews() {
        StatusBarUtils.setStatusBar(this);
        StatusBarUtils.fitStatusBarPadding(this, detailCircleToolbar);
        //for notch screen
        if(AppUtils.isNotchScreen()){
            // The cast requires the pager to sit in a LinearLayout. On notch screens the pager
            // gets a 50dp bottom margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailCircleIndicatorViewpager.getLayoutParams();
            layoutParams.bottomMargin = dpToPx(50);
            detailCircleIndicatorViewpager.setLayoutParams(layoutParams);
            AppLog.debug("isNotchScreen");
        }

        // One listener covers both the refresh trigger and the header drag feedback.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSubject();
            }
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Skips view updates while the activity is finishing, because header moves can
                // still arrive during teardown.
                if ( isFinishing()) return ;
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                // For example, an offset of 200 gives pullOffset 100. With scrollOffset 0 the
                // header image moves down 100 px, and percent 0.5 sets the toolbar alpha to 0.5.
                // Any percent of 1 or more hides the toolbar completely.
                pullOffset = offset/2;
                translateHeader(pullOffset-scrollOffset);
                detailCircleToolbar.setAlpha(1.0f-Math.min(percent,1));
            }
        });
        // Posted so the toolbar and indicator have been measured; before layout their heights read
        // 0.
        detailCircleToolbar.post(()->adjustViewPagerHeight());

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // The previous scrollY after clamping. It decides whether the next event may still
            // move the header.
            int lastScrollY = 0;
            // The header fades over the band from minOffset (90dp) to maxOffset (170dp), converted
            // to pixels.
            int maxOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(170f);
            int minOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(90f);
            final int toolbarColor = getColorCompat(R.color.white)&0x00FFFFFF;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // pin the tab bar under the toolbar once the in-page indicator scrolls past it
                int[] position = new int[2];
                detailCircleIndicator.getLocationOnScreen(position);
                // Compares the indicator's screen top with the toolbar's bottom. Once it passes
                // under the toolbar, the pinned copy and the publish button appear and
                // setNeedScroll(false) is passed to the scroll view. Scrolling back reverses all
                // three.
                if(position[1] < toolbarHeight) {
                    detailCircleIndicatorTitle.setVisibility(View.VISIBLE);
                    newSubjectFeed.setVisibility(View.VISIBLE);
                    scrollView.setNeedScroll(false);
                } else {
                    detailCircleIndicatorTitle.setVisibility(View.GONE);
                    newSubjectFeed.setVisibility(View.GONE);
                    scrollView.setNeedScroll(true);
                }

                // Header effects update only while the previous position was below maxOffset. An
                // event at or past maxOffset is clamped to it and stored, so later events skip
                // this block until one arrives below maxOffset; the event after that runs again.
                if((lastScrollY < maxOffset)) {
                    scrollY = Math.min(maxOffset, scrollY);
                    scrollOffset = scrollY > maxOffset ? maxOffset : scrollY;
                    float alpha = 0.0f;
                    if (scrollOffset > minOffset) {
                        // For example, at density 3 minOffset is 270 px and maxOffset 510 px. A
                        // scrollY of 390 gives (390 - 270) / 240 = 0.5, while 600 is clamped to
                        // 510 and gives alpha 1.
                        alpha = 1f * (scrollOffset-minOffset) / (maxOffset-minOffset);
                    }
                    detailCircleToolbarTitle.setAlpha(alpha);
                    detailCircleAppbarHeadBg.setAlpha(alpha);
                    translateHeader(pullOffset-scrollOffset);
                }
                lastScrollY = scrollY;
            }
        });

        // Both start transparent, matching the alpha 0 the scroll listener uses for any offset up
        // to minOffset.
        detailCircleToolbarTitle.setAlpha(0f);
        detailCircleAppbarHeadBg.setAlpha(0f);
        SubjectPagerAdapter pagerAdapter = new SubjectPagerAdapter(this, getSupportFragmentManager());
        detailCircleIndicatorViewpager.setAdapter(pagerAdapter);

        // Two strips are bound to the same pager: the in-page one and the pinned copy near the
        // toolbar. Both track swipes and taps on either.
        initHotIndicator();
        initTitleIndicator();
    }

    /**
     * The net value is pullOffset minus scrollOffset, so pulling moves the image down and
     * scrolling moves it up.
     */
    private void translateHeader(int translattionY) {
        detailCircleAppbarHead.setTranslationY(translattionY);
        AppLog.debug("scroll", "translattionY:" + translattionY);
    }

    private void adjustViewPagerHeight() {
        // The stored height is also the threshold the scroll listener uses to pin the tab strip.
        toolbarHeight = detailCircleToolbar.getHeight();
        ViewGroup.LayoutParams params = detailCircleIndicatorViewpager.getLayoutParams();
        // Pager height is ScreenUtils.getScreenHeight() minus the toolbar and indicator heights, plus 1. With 1920, 200
        // and 120 that is 1601.
        params.height = ScreenUtils.getScreenHeight() - toolbarHeight - detailCircleIndicator.getHeight() + 1;
        detailCircleIndicatorViewpager.setLayoutParams(params);
    }

    /**
     * Serves a fixed two-page list whose count must match the two titles each tab strip shows.
     */
    public class SubjectPagerAdapter extends FragmentPagerAdapter {

        Context context = null;

        public SubjectPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        /**
         * Page 0 is the hot list with source 5 and page 1 is the newest list with source 6. Both
         * carry the circle and subject ids. The fragment fields are set when a page is created or
         * restored (instantiateItem), so currentFragment can return null until then.
         */
        @Override
        public Fragment getItem(int position) {
            FeedListFragment feed_item = new FeedListFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("DATA_SOURCE_PARAM_CIRCLE_ID", circleId);
            bundle.putLong("DATA_SOURCE_PARAM_SUBJECT_ID", subjectId);
            if(position == 0) {
                bundle.putInt("DATA_SOURCE_PARAM", 5);
                hotFeedFragment = feed_item;
            }
            if(position == 1) {
                bundle.putInt("DATA_SOURCE_PARAM", 6);
                newestFeedFragment = feed_item;
            }
            feed_item.setArguments(bundle);
            return feed_item;
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page whenever notifyDataSetChanged
         * is called on this adapter.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // Restored pages skip getItem, so the fields are set here too.
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof FeedListFragment) {
                hotFeedFragment = (FeedListFragment) item;
            } else if (position == 1 && item instanceof FeedListFragment) {
                newestFeedFragment = (FeedListFragment) item;
            }
            return item;
        }
    }

    /**
     * Builds the in-page tab strip. Adjust mode spreads the two titles across the width, a tap
     * selects that page, and ViewPagerHelper keeps the line in step with swipes.
     */
    private void initHotIndicator() {
        String tabTitles[] = new String[] { getString(R.string.hot), getString(R.string.newest)};
        detailCircleIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setOnClickListener((View v) -> {
                    detailCircleIndicatorViewpager.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }

            @Override public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 13));
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 32));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        detailCircleIndicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(detailCircleIndicator, detailCircleIndicatorViewpager);
    }

    /**
     * Same setup as initHotIndicator, applied to the pinned strip that the scroll listener shows
     * and hides. Any change to titles or styling has to be made in both methods.
     */
    private void initTitleIndicator() {
        String tabTitles[] = new String[] { getString(R.string.hot), getString(R.string.newest)};
        detailCircleIndicatorTitle.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setOnClickListener((View v) -> {
                    detailCircleIndicatorViewpager.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }

            @Override public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 13));
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 32));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        detailCircleIndicatorTitle.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(detailCircleIndicatorTitle, detailCircleIndicatorViewpager);
    }

    @OnClick(R.id.detail_circle_toolbar_back) void onTitleBack() {
        finish();
    }

    /**
     * Does nothing until a subject with a banner URL is loaded.
     */
    @OnClick(R.id.detail_circle_toolbar_menu) void shareEvent() {
        if (subject == null || subject.getBanner_url() == null) return;
        String banner_url = subject.getBanner_url();
        // The cache file is named from the banner URL's hash code inside the cache dir, so a
        // second share of the same banner skips the download. A loaded subject with
        // a non-null banner URL is required.
        String name = getCacheDir().getPath() + "/" + banner_url.hashCode();
        File file = new File(name);

        if (file.exists()) {
            shareBanner(name);
        } else {
            // Downloads straight into the cache file and shares on the main thread once it
            // completes. If the download fails, only the base observer's showError runs and the
            // panel does not open.
            CCApplication.getInstance().getApiService().download(banner_url, file)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DownloadObserver() {

                        @Override public void onDownloaded(DownloadEvent event) {
                            shareBanner(name);
                        }

                        @Override public void onProgress(DownloadEvent event) {
                            super.onProgress(event);
                        }

                        @Override public void showError(String message) {
                            super.showError(message);
                        }
                    });
        }
    }

    /**
     * The share info is built from subject, which shareEvent has already checked, and then points
     * at the cached banner file with the bitmap cleared.
     */
    private void shareBanner(String name) {
        ThirdShareInfo shareInfo = AppUtils.subjectShareInfo(subject);
        shareInfo.setImagePath(name);
        shareInfo.setBitmap(null);
        SharePanel panel = new SharePanel(this);
        // The panel's in-app share item is hidden for subjects.
        panel.hideShareFunItem();
        panel.setActionListener((SharePanel sharePanel, int shareType) -> {

            // Types 0 to 4 are passed through unchanged. Type 15 copies the target URL to the
            // clipboard and returns without sharing; other values share without setting one.
            switch (shareType) {
                case SharePanel.ShareActionListener.ACTION_SHARE_WX:
                    shareInfo.setShareType(0);
                    break;
                case SharePanel.ShareActionListener.ACTION_SHARE_WX_CIRCLE:
                    shareInfo.setShareType(1);
                    break;
                case SharePanel.ShareActionListener.ACTION_SHARE_QQ:
                    shareInfo.setShareType(2);
                    break;
                case SharePanel.ShareActionListener.ACTION_SHARE_QZONE:
                    shareInfo.setShareType(3);
                    break;
                case SharePanel.ShareActionListener.ACTION_SHARE_WEIBO:
                    shareInfo.setShareType(4);
                    break;
                case SharePanel.ShareActionListener.ACTION_LINK_COPY:
                    AppUtils.copyToClipboard(this, shareInfo.getTargetUrl());
                    return;
            }
            // Reached for the five mapped platform types and for any unmapped type, but not for
            // link copy.
            share(shareInfo);
        });
        panel.show();
    }

    /**
     * Both the publish button and the join bar land here. Taps are ignored while a publish is
     * running. With the circle unknown and no request pending, circle info is fetched first;
     * otherwise the cached circle goes straight to showJoinDialog.
     */
    @OnClick({R.id.new_subject_feed, R.id.join_ime}) void newFeed() {
        if (feedPublishManager.isPublishing()) return;
        if (circle == null) {
            if(joinRequest==null) {
                joinRequest = CCApplication.getInstance().getApiInterface()
                        .getCircleInfo(circleId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                            @Override protected void onStart() {
                                super.onStart();
                                showLoading();
                            }

                            @Override
                            public void onSuccess(CommonRsp<CircleJoinParams> circleApply) {
                                // An error response leaves circle null, so the next tap fetches it
                                // again.
                                if (checkError(circleApply))
                                    return;
                                circle = circleApply.getData().getCircle();
                                if (circle != null) {
                                    showJoinDialog();
                                }
                            }

                            @Override public void onFinish() {
                                super.onFinish();
                                hideLoading();
                                // onFinish clears the handle after success or error, which lets a
                                // later tap send a new request.
                                AppUtils.disposeQuietly(joinRequest);
                                joinRequest = null;
                            }
                        });
                addDisposable(joinRequest);
            }
        } else {
            showJoinDialog();
        }
    }

    /**
     * Requires circle to be non-null. A joined circle opens the publish screen with its creator
     * and anonymous flags; otherwise the join dialog is shown, and it is built only once.
     */
    void showJoinDialog() {
        if (circle.isJoined()) {
            Navigator.startPublishFeed(this, circleId, subjectId, circle.isCreator(),
                    circle.isAllowAnonymous());
        } else {
            if (joinDialog == null) {
                joinDialog = new BaseDialog(this);
                joinDialog.setContentWithListener(R.layout.dlg_join_circle, new BaseDialog.DialogListener() {
                    FCImageView cover;
                    TextView name;
                    TextView memberCount;
                    TextView posterCount;

                    // Looks up the dialog views once and wires OK to requestJoin and cancel to a
                    // plain dismiss.
                    @Override public void onAttach(Dialog dialog) {
                        cover = (FCImageView) dialog.findViewById(R.id.circle_cover);
                        name = (TextView) dialog.findViewById(R.id.detail_circle_name);
                        memberCount = (TextView) dialog.findViewById(R.id.circle_member_count);
                        posterCount = (TextView) dialog.findViewById(R.id.circle_poster_count);
                        dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> requestJoin());
                        dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());
                    }

                    // Refills the dialog from the circle field on every show, with a 50dp square
                    // cover, so a replaced circle shows its new values.
                    @Override public void onShow(Dialog dialog) {
                        PictureLoader.displayWithSize(circle.getCover_url(), cover, DensityUtils.dp2px(BaseApplication.getApp(), 50), DensityUtils.dp2px(BaseApplication.getApp(), 50));
                        name.setText(circle.getName());
                        memberCount.setText(circle.getDisplayMemberCount());
                        posterCount.setText(circle.getDisplayPosterCount());
                    }
                });
            }
            joinDialog.show();
        }
    }

    /**
     * Sends the join request for the current circle. A non-null circle in the reply replaces the
     * field, so the next tap checks isJoined on fresh data.
     */
    private void requestJoin() {
        showLoading();
        addDisposable(
                CCApplication.getInstance().getApiInterface()
                        .joinCircle(circle.getId(), "")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                                @Override public void onSuccess(CommonRsp<CircleJoinParams> circleApply) {
                                    if (checkError(circleApply))
                                        return;
                                    // A null circle in the reply keeps the old one, and the next
                                    // tap shows the dialog again.
                                    Circle circle0 = circleApply.getData().getCircle();
                                    if (circle0!=null) {
                                        SubjectDetailActivity.this.circle = circle0;
                                        CommonUtils.showToast(R.string.operate_sucess);
                                    }
                                }

                                @Override public void onError(Throwable e) {
                                    super.onError(e);
                                    AppLog.error("devuser at sign >>> onError()" + e.getMessage());
                                }

                                // On success and error alike, this hides loading, closes the
                                // dialog and posts ClassifyCircleSyncDone.
                                @Override public void onFinish() {
                                    super.onFinish();
                                    hideLoading();

                                    if (joinDialog != null)
                                        joinDialog.dismiss();

                                    CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                                }
                            }
                        )
        );

    }

    /**
     * Maps the pager's current page to the stored fragment field. It returns null for a page that
     * has not been created yet.
     */
    FeedListFragment currentFragment() {
        return detailCircleIndicatorViewpager.getCurrentItem()==0? hotFeedFragment:
                detailCircleIndicatorViewpager.getCurrentItem() == 1? newestFeedFragment:
                        null;
    }

    /**
     * The shared refresh layout is handed over only when the fragment is attached; otherwise
     * nothing happens.
     */
    void refreshCurrentFragment() {
        FeedListFragment fragment = currentFragment();
        if (fragment!=null && fragment.isAdded()) {
            fragment.attachRefreshLayout(refreshLayout);
        }
    }

    /**
     * Called from onRefresh. The request is tracked through addDisposable, and every refresh
     * creates a new observer.
     */
    private void loadSubject() {
        addDisposable(CCApplication.getInstance().getApiInterface().getSubjectInfo(subjectId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new ResponseObserver<CommonRsp<Map<String, Subject>>>() {

                // Per-request flag, so each reload decides on its own whether onFinish ends the
                // refresh.
                boolean subjectReplaced = false;

                @Override public void onSuccess(CommonRsp<Map<String, Subject>> rsp) {
                    if (checkError(rsp)) return;
                    Map<String, Subject> subjectMap = rsp.getData();
                    // A null or empty map leaves subject unchanged; onFinish still ends the
                    // refresh.
                    if (!AppUtils.isMapNotEmpty(subjectMap)) {
                        return;
                    }
                    // Only the first value of the map is used and its key is ignored. If a subject
                    // was already shown and the current fragment is attached, this is a reload: the
                    // fragment is handed the refresh layout and refreshLayout.finishRefresh() is not
                    // called in onFinish.
                    for (Subject subject0 : subjectMap.values()) {
                        // On the first load subject is null, so the flag stays false and onFinish
                        // calls finishRefresh. On a later pull with page 0 attached, the hot
                        // fragment receives refreshLayout instead.
                        FeedListFragment fragment = currentFragment();
                        if (SubjectDetailActivity.this.subject!=null && fragment!=null && fragment.isAdded()) {
                            subjectReplaced = true;
                            refreshCurrentFragment();
                        }
                        SubjectDetailActivity.this.subject = subject0;
                        bindSubjectInfo();
                        break;
                    }
                }

                // Runs on success, error and early return alike. refreshLayout.finishRefresh() is skipped only
                // when a reload replaced an existing subject.
                @Override public void onFinish() {
                    super.onFinish();
                    if (!subjectReplaced)
                        refreshLayout.finishRefresh();
                }
            }));
    }

}
