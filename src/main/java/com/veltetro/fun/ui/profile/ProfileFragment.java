/*
 * Shows the signed-in user's profile: a collapsing header with avatar, cover, name, signature, sex
 * label and three counts, above a pager holding two feed tabs. initView reads the user from
 * CCApplication in showProfileInfo, then initListeners wires pull-to-refresh, scroll fading, the
 * pager and two tab strips bound to it. The pull-down offset (parallaxOffset) and the clamped
 * scroll offset (scrollY) are fields shared by both listeners and are combined in updateParallax
 * to shift the cover. A cover change runs from an action sheet through onActivityResult: a gallery
 * pick goes straight to updateProfile, while a device photo is cropped, uploaded and then saved,
 * and both paths end in fetchUserInfo. Pull-to-refresh and the publish and like events are
 * forwarded to the tab fragments that the pager adapter records.
 */
package com.veltetro.fun.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.FunViewPager;
import com.veltetro.fun.base.StatusBarUtils;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.view.CustomActionSheetDialog;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.fun.base.view.PullRefreshNestedScrollView;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.FeedLikeEvent;
import com.veltetro.fun.data.event.FeedPublishProgress;
import com.veltetro.fun.data.event.UserInfoChangeEvent;
import com.veltetro.fun.ui.feed.FeedListFragment;
import com.veltetro.fun.ui.setting.SettingActivity;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.detail_circle_toolbar_menu)
    ImageView detailCircleToolbarMenu;
    @BindView(R.id.detail_circle_toolbar_back)
    ImageView detailCircleToolbarBack;
    @BindView(R.id.detail_circle_toolbar_title)
    TextView detailCircleToolbarTitle;
    @BindView(R.id.detail_circle_toolbar_search)
    ImageView detailCircleToolbarSearch;
    @BindView(R.id.detail_circle_toolbar)
    Toolbar detailCircleToolbar;
    @BindView(R.id.detail_circle_appbar_headview)
    FCHeadImageView detailCircleAppbarHeadview;
    @BindView(R.id.detail_circle_appbar_head)
    FCImageView detailCircleAppbarHead;
    @BindView(R.id.detail_circle_functioin_share)
    ImageView detailCircleFunctioinShare;
    @BindView(R.id.detail_circle_indicator_layout)
    RelativeLayout detailCircleIndicatorLayout;
    @BindView(R.id.collapse)
    CollapsingToolbarLayout collapse;
    @BindView(R.id.detail_circle_indicator_viewpager)
    FunViewPager detailCircleIndicatorViewpager;
    @BindView(R.id.detail_circle_indicator)
    MagicIndicator detailCircleIndicator;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.detail_circle_appbar_head_bg)
    FCImageView detailCircleAppbarHeadBg;
    @BindView(R.id.detail_circle_appbar_head_mask)
    FCImageView detailCircleAppbarHeadMask;
    @BindView(R.id.sex_label)
    IconTextBtn sexLabel;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.detail_circle_indicator_title)
    MagicIndicator detailCircleIndicatorTitle;
    @BindView(R.id.detail_circle_indicator_layout_title)
    RelativeLayout detailCircleIndicatorLayoutTitle;
    @BindView(R.id.profile_slogen)
    TextView profileSlogen;
    @BindView(R.id.circle_count_text)
    TextView circleCountText;
    @BindView(R.id.circle_count_text_label)
    TextView circleCountTextLabel;
    @BindView(R.id.circle_count)
    ConstraintLayout circleCount;
    @BindView(R.id.follow_count_text)
    TextView followCountText;
    @BindView(R.id.follow_count_text_label)
    TextView followCountTextLabel;
    @BindView(R.id.follow_count)
    ConstraintLayout followCount;
    @BindView(R.id.followed_count_text)
    TextView followedCountText;
    @BindView(R.id.followed_count_text_label)
    TextView followedCountTextLabel;
    @BindView(R.id.followed_count)
    ConstraintLayout followedCount;
    @BindView(R.id.fl_activity)
    FrameLayout flActivity;
    @BindView(R.id.detail_circle_appbar_head_layout)
    LinearLayout detailCircleAppbarHeadLayout;
    @BindView(R.id.scrollView)
    PullRefreshNestedScrollView scrollView;
    @BindView(R.id.profile_top_btn)
    IconTextBtn profileTopBtn;

    /**
     * Set from the toolbar's measured height in updateIndicatorHeight, which runs in a posted
     * callback. Until then it is 0, so onScrollChange shows the pinned tab strip only if the
     * inline strip sits above the top of the screen.
     */
    int toolbarHeight = 0;
    //parallax headview offset 视差滚动偏量
    private int parallaxOffset = 0;
    //嵌套滚动的纵向偏移
    private int scrollY = 0;

    /**
     * Replaced on each showProfileInfo call. The pager adapter and the count click handlers read
     * its uid and nick name, so it must be set before initListeners builds the adapter.
     */
    private User currentUser;
    /**
     * Holds the most recent cover dialog; each click on the cover builds a new one.
     */
    private ActionSheetDialog actionSheet;
    /**
     * Set by the adapter in getItem and instantiateItem. It stays null until the pager creates
     * page 0, and every user checks it for null and isAdded first.
     */
    FeedListFragment postFragment;
    /**
     * The likes-tab counterpart of postFragment, set when page 1 is created or restored.
     */
    FeedListFragment likeFragment;

    /**
     * The order matters: showProfileInfo must assign currentUser before initListeners creates the
     * adapter, whose getItem reads currentUser.getUid().
     */
    @Override
    protected void initView() {
        showProfileInfo();
        initListeners();
    }

    private void showProfileInfo() {
        // Every line below dereferences this user, so getUser2 must return a user whenever the
        // profile is shown or a UserInfoChangeEvent arrives.
        currentUser = CCApplication.getInstance().getUser2();
        //头像显示
        PictureLoader.displayWithSize(currentUser.getAvatar_url(), detailCircleAppbarHeadview,
                dipToPx(82.0F), dipToPx(82.0F));
        //封面显示
        if (!TextUtils.isEmpty(currentUser.getCover_url())) {
            // With a cover URL, the cover fills three stacked views: the sharp header image, a
            // blurred 360x172 copy that fades in as the page scrolls, and the mask, which
            // updateParallax shows only when the net offset is zero.
            PictureLoader.displayHead(currentUser.getCover_url(), detailCircleAppbarHead);
            // The postprocessor lambda replaces the decoded bitmap with a box-blurred copy made by
            // Fresco's IterativeBoxBlurPostProcessor.
            PictureLoader.displayWithSizeAndCallbacks(currentUser.getCover_url(),
                    detailCircleAppbarHeadBg, 360, 172, null,
                    input -> new com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(8).process(input.getBitmap()));
            PictureLoader.displayHead(currentUser.getCover_url(), detailCircleAppbarHeadMask);
        } else {
            // Without a cover, the avatar URL fills the same three layers, sized at 750x360.
            PictureLoader.displayWithSize(currentUser.getAvatar_url(), detailCircleAppbarHead,
                    750, 360);
            PictureLoader.displayWithSizeAndCallbacks(currentUser.getAvatar_url(),
                    detailCircleAppbarHeadBg, 750, 360, null,
                    input -> new com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(8).process(input.getBitmap()));
            PictureLoader.displayWithSize(currentUser.getAvatar_url(), detailCircleAppbarHeadMask,
                    750, 360);
        }
        //用户名字显示
        userName.setText(currentUser.getNick_name());
        //个人放签名
        profileSlogen.setText(currentUser.getSignature());
        //昵称显示
        detailCircleToolbarTitle.setText(currentUser.getNick_name());
        //性别显示
        if (currentUser.isMale()) {
            // Any user for whom isMale is false, including one whose sex is unset, gets the female
            // style.
            sexLabel.setBackgroundResource(R.drawable.male_bg);
            sexLabel.setIconResource(R.drawable.ic_sex_male);
            sexLabel.setTextColor(getColorCompat(R.color.app_primary_color));
        } else {
            sexLabel.setBackgroundResource(R.drawable.female_bg);
            sexLabel.setIconResource(R.drawable.ic_sex_female);
            sexLabel.setTextColor(getColorCompat(R.color.female));
        }
        //星座，和显示
        if (TextUtils.isEmpty(currentUser.getXingZuo())) {
            // With no XingZuo value, the label's text is cleared and its margin turned off,
            // leaving only the sex icon.
            sexLabel.setMarginVisible(false);
            sexLabel.setText("");
        } else {
            sexLabel.setMarginVisible(true);
            sexLabel.setText(currentUser.getXingZuo());
        }
        //粉圈数，关注人数、被关注数显示
        circleCountText.setText("" + currentUser.getCircle_count());
        followCountText.setText("" + currentUser.getFollow_count());
        followedCountText.setText("" + currentUser.getFollower_count());

        // The back arrow shows only when the host is MyProfileActivity. The listener is attached
        // either way, but it cannot be clicked while the view is GONE.
        detailCircleToolbarBack.setVisibility(getActivity() instanceof MyProfileActivity ? View.VISIBLE : View.GONE);
        detailCircleToolbarBack.setOnClickListener(v -> getActivity().finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * fetchUserInfo runs on every visibility change, both when the page is shown and when it is
     * hidden. The status bar is restyled only when the page is shown.
     */
    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        super.onUserVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            StatusBarUtils.setStatusBar(getCcActivity());
        }
        CCApplication.getInstance().fetchUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restyling on every resume as well restores the status bar after returning from the
        // activities this screen launches.
        StatusBarUtils.setStatusBar(getCcActivity());
    }

    /**
     * Runs once from initView. The adapter must be set on the pager before initIndicator and
     * initTitleIndicator bind their strips to it.
     */
    private void initListeners() {
        StatusBarUtils.setStatusBar(getCcActivity());
        StatusBarUtils.fitStatusBarPadding(getActivity(), detailCircleToolbar);
        //下拉，上拉执行相应操作
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // These callbacks can fire after the fragment is detached. The guard stops
                // refreshCurrentFeed and updateParallax from touching views or child fragments
                // then.
                if (isAdded() && !isActivityGone()) {
                    refreshCurrentFeed();
                }
            }

            @Override
            public void onHeaderMoving(RefreshHeader footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                if (isAdded() && !isActivityGone()) {
                    super.onHeaderMoving(footer, isDragging, percent, offset, footerHeight, extendHeight);

                    // The pull distance is halved before it moves the cover. Pulling 200 px with
                    // scrollY at 30 gives parallaxOffset 100 and a translation of 100 - 30 = 70.
                    parallaxOffset = offset / 2;
                    updateParallax(parallaxOffset - scrollY);
                    // The toolbar fades as the header is pulled. At percent 0.4 its alpha is 0.6,
                    // and at percent 1 or more (the refresh threshold or beyond) it is fully
                    // transparent.
                    detailCircleToolbar.setAlpha(1 - Math.min(percent, 1));
                }
            }
        });
        //调整viewpage的高度
        detailCircleToolbar.post(() -> updateIndicatorHeight());
        //nestscrollview 滚动监听
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Holds the scrollY of the previous event, after the clamp below, and gates whether
            // fading and parallax are updated.
            int lastScrollY = 0;
            //最大渐隐距离
            int maxOffset = DensityUtil.dp2px(64 + 106);
            //渐隐起始位置
            int fadeStart = DensityUtil.dp2px(90);
            //标题颜色
            int titleColor = getColorCompat(R.color.white) & 0x00ffffff;

            // Both actions run on every scroll event: switching between the two tab strips, then
            // updating the fade and parallax.
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //tablayout已经滚动到导航栏下方,显示
                int[] inArr = new int[2];
                // Once the inline tab strip's top on screen passes above the toolbar's bottom, the
                // duplicate strip is shown pinned and the scroll view's needScroll flag is
                // cleared. Scrolling back below restores both.
                detailCircleIndicator.getLocationOnScreen(inArr);
                if (inArr[1] < toolbarHeight) {
                    detailCircleIndicatorLayoutTitle.setVisibility(View.VISIBLE);
                    scrollView.setNeedScroll(false);
                } else {
                    detailCircleIndicatorLayoutTitle.setVisibility(View.GONE);
                    scrollView.setNeedScroll(true);
                }

                // 未超过最大渐隐距离时更新透明度和视差
                if (lastScrollY < maxOffset) {
                    // The clamp keeps the fade within range. At density 3, maxOffset is 510 px and
                    // fadeStart is 270 px, so a scroll of 390 gives alpha (390 - 270) / 240 = 0.5,
                    // and any scroll of 510 or more gives 1.
                    scrollY = Math.min(maxOffset, scrollY);
                    ProfileFragment.this.scrollY = scrollY > maxOffset ? maxOffset : scrollY;
                    float alpha = 0;
                    if (ProfileFragment.this.scrollY > fadeStart) {
                        alpha = 1f * (ProfileFragment.this.scrollY - fadeStart) / (maxOffset - fadeStart);
                    }
                    detailCircleToolbarTitle.setAlpha(alpha);
                    detailCircleAppbarHeadBg.setAlpha(alpha);
                    // The cover moves up by the clamped scroll distance, offset by any pull-down
                    // still in progress.
                    updateParallax(parallaxOffset - ProfileFragment.this.scrollY);
                }
                // Because scrollY was clamped inside the branch, reaching maxOffset stores exactly
                // maxOffset and stops further updates. The first event back below it re-enables
                // them for the event after it.
                lastScrollY = scrollY;
            }
        });


        //标题初始透明
        detailCircleToolbarTitle.setAlpha(0);

        //详细资料头部标题背景 透明
        detailCircleAppbarHeadBg.setAlpha(0);
        // The child fragment manager nests the feed pages in this fragment's lifecycle.
        // FragmentPagerAdapter finds existing pages by tag, which lets instantiateItem return
        // restored fragments.
        ProfilePagerAdapter adapter = new ProfilePagerAdapter(getActivity(), getChildFragmentManager());
        detailCircleIndicatorViewpager.setAdapter(adapter);
        // Both strips are bound to the same pager, so swiping or tapping either one keeps all
        // three in step.
        initIndicator();
        initTitleIndicator();

    }

    /**
     * The offset is parallaxOffset minus the clamped scrollY. The mask shows only when the net
     * value is exactly 0, which includes the case where a pull and a scroll cancel each other; any
     * other value hides it and exposes the translated cover.
     */
    private void updateParallax(int offset) {
        // The pull and scroll listeners can fire after detach, so the guard returns before
        // touching the cover views.
        if (!isAdded()) {
            return;
        }
        detailCircleAppbarHead.setTranslationY(offset);
        AppLog.debug("scroll", "translattionY:" + offset);
        if (offset == 0) {
            detailCircleAppbarHeadMask.setVisibility(View.VISIBLE);
            AppLog.debug("scroll", "VISIBLE");
        } else {
            detailCircleAppbarHeadMask.setVisibility(View.GONE);
            AppLog.debug("scroll", "GONE");
        }

    }

    /**
     * 根据toolbar 和tablayout 的高度调整viewpage 高度
     */
    private void updateIndicatorHeight() {
        // The pager height is the screen height minus the toolbar and tab strip heights, plus one pixel. For
        // example, 1920 - 200 - 130 + 1 = 1591.
        toolbarHeight = detailCircleToolbar.getHeight();
        // Runs in the callback posted from initListeners, after the toolbar and tab strip have
        // been measured. The toolbarHeight stored here is the threshold that onScrollChange
        // compares against.
        ViewGroup.LayoutParams params = detailCircleIndicatorViewpager.getLayoutParams();
        params.height = me.nereo.multi_image_selector.utils.ScreenUtils.getScreenHeight() - toolbarHeight
                - detailCircleIndicator.getHeight() + 1;
        detailCircleIndicatorViewpager.setLayoutParams(params);
    }

    /**
     * 初始框架指示器
     */
    private void initIndicator() {
        // The two titles must line up with the adapter's getCount of 2 and with its page order:
        // posts, then likes.
        String[] tabTitles = {getString(R.string.post),getString(R.string.like)};
        detailCircleIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Tapping a title selects the page at the same index. The pager then moves both
                // strips through their ViewPagerHelper bindings.
                simplePagerTitleView.setOnClickListener(v -> detailCircleIndicatorViewpager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the underline the fixed 32 dp width set below, whatever the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 13));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 32));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        detailCircleIndicator.setNavigator(commonNavigator);
        // The binding forwards pager scroll and selection events to this strip so the underline
        // follows swipes.
        ViewPagerHelper.bind(detailCircleIndicator, detailCircleIndicatorViewpager);

    }


    /**
     * 初始框架指示器
     */
    private void initTitleIndicator() {
        // Builds the same two-title strip for the pinned copy that onScrollChange shows under the
        // toolbar. Both strips are bound to one pager, so the selected tab is always the same in
        // each.
        String[] tabTitles = {getString(R.string.post), getString(R.string.like)};
        detailCircleIndicatorTitle.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setOnClickListener(v -> detailCircleIndicatorViewpager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 13));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 32));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        detailCircleIndicatorTitle.setNavigator(commonNavigator);
        // Binding this copy to the same pager keeps it in step while it is hidden, so it shows the
        // right tab when it appears.
        ViewPagerHelper.bind(detailCircleIndicatorTitle, detailCircleIndicatorViewpager);

    }

    @OnClick(R.id.profile_top_btn)
    public void onProfileTopBtnClicked() {
        startActivity(new Intent(getActivity(), ProfileEditActivity.class));
    }

    @OnClick(R.id.detail_circle_functioin_share)
    public void onDetailCircleFunctioinShareClicked() {
    }

    @OnClick(R.id.circle_count)
    public void onCircleCountClicked() {
        // Passes the current user's uid and the type value 1001 under TaInfoActivity's extra keys.
        Intent intent = new Intent(getContext(), TaInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", currentUser.getUid());
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_type_key", 1001);
        startActivity(intent);
    }

    @OnClick(R.id.follow_count)
    public void onFollowCountClicked() {
        // Opens the following list for the current user; the follower list below takes the same
        // uid and nick name.
        Navigator.openFollowingList(getActivity(), currentUser.getUid(), currentUser.getNick_name());
    }

    @OnClick(R.id.followed_count)
    public void onFollowedCountClicked() {
        Navigator.openFollowerList(getActivity(), currentUser.getUid(), currentUser.getNick_name());
    }

    @OnClick(R.id.detail_circle_appbar_head_layout)
    public void onProfileHeadnClicked() {
        Intent intent = new Intent(getActivity(), UserHeadPreviewActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.detail_circle_appbar_head_layout)
    void emptyClick() {
    }

    @OnClick({R.id.detail_circle_appbar_head_bg})
    public void updateCoverEvent() {
        // Option 0 starts StarGalleryActivity with request code 1, and option 1 opens the image
        // picker with request code 3013. Any other index, such as the cancel button, does nothing.
        // Both results come back through onActivityResult.
        actionSheet =
                new CustomActionSheetDialog(getString(R.string.change_cover), null, getString(R.string.cancel),
                        new String[]{getString(R.string.star_gallery), getString(R.string.select_from_phont)},
                        null, getActivity(), ActionSheetDialog.ActionSheetStyle.ActionSheet,
                        (dialog, which) -> {
                            if (which == 0) {
                                startActivityForResult(new Intent(getActivity(), StarGalleryActivity.class), 1);
                            } else if (which == 1) {
                                CameraUtil.selectImage(ProfileFragment.this, 3013);
                            }
                        });
        actionSheet.show();
    }

    @OnClick({R.id.detail_circle_toolbar_menu})
    public void openSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    public void stopRefresh() {
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        showProfileInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, a cancel included, is ignored for all three request
        // codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // img_id defaults to 0 when absent, and only a positive id is sent. The id goes in the
            // fifth argument of updateProfile.
            long coverId = data.getLongExtra("img_id", 0);
            if (coverId > 0) {
                // The network call is subscribed on the io scheduler, its response is delivered on
                // the main thread, and the subscription is registered through addDisposable.
                addDisposable(CCApplication.getInstance().getHttpClient()
                        .updateProfile("", "", 0L, "", coverId, "")
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribeWith(new ResponseObserver<CommonRsp>() {
                            @Override
                            public void onSuccess(CommonRsp commonRsp) {
                                // checkError decides whether the response failed. Only a response
                                // it does not flag triggers fetchUserInfo to reload the user.
                                if (checkError(commonRsp)) {

                                } else {
                                    CCApplication.getInstance().fetchUserInfo();
                                }
                            }
                        }));
            }

        } else if (requestCode == 3013) { //裁切
            if (data != null) {
                // Only the first selected path is cropped, to a square. It is written to a fixed
                // "cropped" file in the cache dir, which each crop overwrites. The crop result
                // returns under request code ImageCropper.REQUEST_CROP.
                ArrayList<String> select = data.getStringArrayListExtra("select_result");
                // The picker returns the chosen file paths under "select_result", and only the
                // first one is used.
                Uri srcUr = Uri.fromFile(new File(select.get(0)));
                Uri dstUri = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
                ImageCropper.of(srcUr, dstUri)
                        .asSquare()
                        .start(getCcActivity(), this);
            }

        } else if (requestCode == ImageCropper.REQUEST_CROP) {
            if (data != null) {
                // The crop result carries the output file URI that uploadHeadPicture reads.
                uploadHeadPicture(data);
            }
        }
    }


    /**
     * Uploads the cropped file, and once the upload reports DONE with an image, saves that image
     * id as the cover through updateProfile. The local file is shown in the header right away on
     * success, before fetchUserInfo reloads the user.
     */
    private void uploadHeadPicture(Intent data) {
        final String path = ImageCropper.getOutput(data).getPath();
        AppLog.debug("uploadUserHeadPicture:" + path);
        // The later observeOn(io) overrides the first observeOn, so flatMap and updateProfile run
        // on io, and the final observeOn moves the subscriber's callbacks to the main thread.
        addDisposable(UploadHelper.uploadImage(path).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(response -> {
                    AppLog.error("appdev at sign >>> uploadUserHeadPicture()" + response.getProgress() + ">>" + response.getStatus());
                    // Progress events, and a DONE event without an image, map to an Observable
                    // that emits nothing. Only the updateProfile response after a finished upload
                    // reaches the success handler.
                    if (response.getStatus() == DownloadEvent.DONE && response.getImage() != null) {
                        return CCApplication.getInstance().getHttpClient()
                                .updateProfile("", "", 0L, "", response.getImage().getId(), "");
                    }
                    return new Observable<CommonRsp>() {
                        @Override
                        protected void subscribeActual(io.reactivex.Observer<? super CommonRsp> observer) {

                        }
                    };
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(commonRsp -> {
                    dismissLoading();
                    // Shows the cropped file from its local path at once, without waiting for the
                    // refreshed user.
                    PictureLoader.displayUri(path, detailCircleAppbarHead);
                    AppLog.error("  appdev at sign 222>>> accept() success" + commonRsp.getCode());
                    CommonUtils.showToast(R.string.toast_upload_photo_success);
                    CCApplication.getInstance().fetchUserInfo();
                }, throwable -> {
                    // An error in either the upload or updateProfile ends here; the loading
                    // indicator is dismissed and an upload-error toast is shown.
                    dismissLoading();
                    AppLog.error("appdev at sign  accept() throwable " + throwable.getMessage());
                    CommonUtils.showToast(R.string.toast_upload_photo_error);
                }));
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment for that position is already held
     * by the child manager. postFragment and likeFragment are therefore also set in instantiateItem,
     * which sees restored pages too. Tab 0 shows source 1 for the current uid; tab 1 shows source 2 with no
     * uid.
     */
    public class ProfilePagerAdapter extends FragmentPagerAdapter {

        Context context = null;

        public ProfilePagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int pos) {
            // Only positions 0 and 1 add arguments; getCount keeps pos within that range. Tab 0 is
            // marked as the posts tab and tab 1 as the likes tab.
            FeedListFragment feedListFragment = new FeedListFragment();
            Bundle params = new Bundle();

            if (pos == 0) {
                params.putInt("DATA_SOURCE_PARAM", 1);
                params.putLong("DATA_SOURCE_PARAM_UID", currentUser.getUid());
                postFragment = feedListFragment;
            }

            if (pos == 1) {
                params.putInt("DATA_SOURCE_PARAM", 2);
                likeFragment = feedListFragment;
            }

            feedListFragment.setArguments(params);
            return feedListFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and instantiate it again. instantiateItem then records the fragments anew.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Must equal the two titles in initIndicator and initTitleIndicator.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // The instanceof checks keep the fields unchanged if the child manager returns some
            // other fragment at these positions.
            if (position == 0 && item instanceof FeedListFragment) {
                postFragment = (FeedListFragment) item;
            } else if (position == 1 && item instanceof FeedListFragment) {
                likeFragment = (FeedListFragment) item;
            }
            return item;
        }
    }

    /**
     * Returns null when the current page has not been created yet, or when the current index is
     * neither 0 nor 1.
     */
    FeedListFragment getCurrentFeedFragment() {
        if (detailCircleIndicatorViewpager.getCurrentItem() == 0) {
            return postFragment;
        } else if (detailCircleIndicatorViewpager.getCurrentItem() == 1) {
            return likeFragment;
        } else {
            return null;
        }
    }

    void refreshCurrentFeed() {
        FeedListFragment fragment = getCurrentFeedFragment();
        // A refresh is forwarded only to a page that is attached; otherwise nothing is reloaded
        // and the indicator is finished.
        if (fragment != null && fragment.isAdded()) {
            fragment.attachRefreshLayout(refreshLayout);
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress progress) {
        // After a successful publish, only the posts tab reloads, and only when it exists and is
        // attached. Other progress states are ignored.
        if (progress.status == FeedPublishProgress.Status.END_SUCCESS) {
            if (postFragment != null && postFragment.isAdded()) {
                postFragment.attachRefreshLayout(refreshLayout);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedLikeEvent e) {
        // Every like event reloads the likes tab, whatever the event holds, provided that tab
        // exists and is attached.
        if (likeFragment != null && likeFragment.isAdded()) {
            likeFragment.attachRefreshLayout(refreshLayout);
        }
    }
}
