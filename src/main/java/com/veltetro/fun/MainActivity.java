package com.veltetro.fun;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.FunViewPager;
import com.veltetro.fun.base.VideoPlayActivity;
import com.veltetro.fun.base.StatusBarUtils;
import com.veltetro.fun.base.widget.SharePanel;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.ShareFeed;
import com.veltetro.fun.data.event.SnapUnreadCountLoaded;
import com.veltetro.fun.socket.model.ActivityNotifyEvent;
import com.veltetro.fun.ui.circle.fragment.CircleMainFragment;
import com.veltetro.fun.ui.feed.FeedFragment;
import com.veltetro.fun.ui.im.ImFragment;
import com.veltetro.fun.ui.im.data.ImFeedMessage;
import com.veltetro.fun.ui.profile.ProfileFragment;
import com.veltetro.fun.ui.profile.UserFollowsActivity;
import com.veltetro.fun.ui.search.SearchFragment;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.platform.model.ThirdShareInfo;

import java.io.File;
import java.io.InputStream;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts four pages in a non-swiping pager: 0 circle, 1 feed, 2 IM, 3 profile. Note that the home
 * tab shows page 1 and the circle tab shows page 0.
 */
public class MainActivity extends VideoPlayActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.fragment_container)
    FunViewPager fragmentContainer;
    @BindView(R.id.tab_home)
    ImageView tabHome;

    @BindView(R.id.tab_circle)
    ImageView tabCircle;

    @BindView(R.id.tab_im)
    ImageView tabIm;

    @BindView(R.id.tab_profile)
    ImageView tabProfile;

    @BindView(R.id.tab_bar)
    LinearLayout tabBar;
    @BindView(R.id.im_un_read_dot)
    ImageView imUnreadDot;

    private MainPagerAdapter pagerAdapter;
    private FeedFragment feedFragment;
    private ImFragment imFragment;
    private ProfileFragment profileFragment;
    private CircleMainFragment circleFragment;

    SearchFragment searchFragment;

    String shareImagePath = null;

    private FcRCDlg updateDialog;

    boolean hasUnread = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViewPager();

        ScreenUtils.init(this);

        checkAppUpdate();

        // Runs after initViewPager because it moves the pager. onNewIntent routes later intents
        // the same way.
        handleIntent(getIntent());

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page 3 is the profile page; returning to it restyles the tab bar and reloads the user
        // info.
        if (fragmentContainer.getCurrentItem() == 3) {
            applyProfileTabStyle();

            CCApplication.getInstance().fetchUserInfo();
        } else {
            applyDefaultTabStyle();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViewPager() {
        fragmentContainer.setScrollble(false);
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        fragmentContainer.setAdapter(pagerAdapter);
        fragmentContainer.setCurrentItem(0);

        // With four pages, a limit of 3 keeps every page alive, so the fragment fields stay set
        // once created.
        fragmentContainer.setOffscreenPageLimit(3);

        selectTab(0);

        fragmentContainer.addOnPageChangeListener(this);
    }


    private void applyDefaultTabStyle() {
        setStatusBarIconsDark(true);
    }

    /** The profile page starts with its cover image, under which light status bar icons show. */
    private void applyProfileTabStyle() {
        setStatusBarIconsDark(false);
    }

    private void setStatusBarIconsDark(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public boolean isSearchVisible() {
        return searchFragment != null && searchFragment.isAdded();
    }

    private void selectTab(int position) {

        if (position == 1) {
            tabHome.setSelected(true);
            tabCircle.setSelected(false);
            tabIm.setSelected(false);
            tabProfile.setSelected(false);
            applyDefaultTabStyle();
        } else if (position == 0) {
            tabHome.setSelected(false);
            tabCircle.setSelected(true);
            tabIm.setSelected(false);
            tabProfile.setSelected(false);
            applyDefaultTabStyle();
        } else if (position == 2) {
            tabHome.setSelected(false);
            tabCircle.setSelected(false);
            tabIm.setSelected(true);
            tabProfile.setSelected(false);
            applyDefaultTabStyle();

        } else if (position == 3) {
            tabHome.setSelected(false);
            tabCircle.setSelected(false);
            tabIm.setSelected(false);
            tabProfile.setSelected(true);
            applyProfileTabStyle();
        }

        // The status bar is reapplied after every tab change.
        StatusBarUtils.setStatusBar(this);
    }


    @OnClick({R.id.tab_home})
    public void onTabHomeClicked() {
        fragmentContainer.setCurrentItem(1);
        // Tapping the home tab also refreshes the feed, even when that page is already showing.
        feedFragment.refreshCurrentFragment();
    }

    @OnClick({R.id.tab_circle})
    public void onTabCircleClicked() {
        fragmentContainer.setCurrentItem(0);
        circleFragment.finishRefresh();
    }


    @OnClick({R.id.tab_im})
    public void onTabImClicked() {
        fragmentContainer.setCurrentItem(2);
        imFragment.refreshCurrentPage();

    }

    @OnClick({R.id.tab_profile})
    public void onTabProfileClicked() {
        fragmentContainer.setCurrentItem(3);
        profileFragment.stopRefresh();
    }

    @OnClick(R.id.tab_bar)
    public void emptyClick() {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public class MainPagerAdapter extends FragmentPagerAdapter {

        Context context = null;

        public MainPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 1) {
                return new FeedFragment();
            } else if (position == 0) {
                return new CircleMainFragment();
            } else if (position == 3) {
                return new ProfileFragment();
            } else if (position == 2) {
                return new ImFragment();
            }


            // Positions outside 0..3 give null; getCount keeps the pager within that range.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the data set
            // changes.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            AppLog.debug("position:" + fragment);

            // The fragment fields are filled here rather than in getItem, because the fragment
            // manager can hand back an existing fragment without calling getItem.
            if (fragment instanceof FeedFragment) {
                feedFragment = (FeedFragment) fragment;
            } else if (fragment instanceof CircleMainFragment) {
                circleFragment = (CircleMainFragment) fragment;
            } else if (fragment instanceof ImFragment) {
                imFragment = (ImFragment) fragment;
            } else if (fragment instanceof ProfileFragment) {
                profileFragment = (ProfileFragment) fragment;
            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            AppLog.debug("destroyItem:" + position);

        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFeed shareEvent) {

        AppLog.debug("ShareFeed");
        // Share requests are acted on only while this activity is resumed; others are dropped.
        if (resumed) {
            if (shareEvent.item != null) {

                resetSearchLayout();

                initShareHelper();

                // Type 2 shares the first display image, type 3 shares the video cover, and
                // anything else shares the bundled share logo.
                if (shareEvent.item.getType() == 2 && shareEvent.item.getDisplayImages().size() > 0) {
                    String img_url = shareEvent.item.getDisplayImages().get(0).getImg_url();


                    // The cache file is named from the URL's hashCode, so a URL already downloaded
                    // is shared straight from disk.
                    shareImagePath = getCacheDir().getPath() + "/" + img_url.hashCode();

                    if (new File(shareImagePath).exists()) {

                        shareFeed(shareImagePath, shareEvent.item);
                    } else {
                        // Otherwise the image is first fetched to that path, and the panel opens
                        // once the download completes.
                        CCApplication.getInstance().getApiService().download(img_url, new File(shareImagePath))
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new com.veltetro.http.download.DownloadObserver() {
                                    @Override
                                    public void onDownloaded(DownloadEvent event) {
                                        shareFeed(shareImagePath, shareEvent.item);
                                    }
                                });
                    }
                } else if (shareEvent.item.getType() == 3) {

                    String img_url_video = shareEvent.item.getDisplayVideoCover();

                    shareImagePath = getCacheDir().getPath() + "/" + img_url_video.hashCode();

                    if (new File(shareImagePath).exists()) {

                        shareFeed(shareImagePath, shareEvent.item);

                    } else {
                        CCApplication.getInstance().getApiService().download(img_url_video, new File(shareImagePath))
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new com.veltetro.http.download.DownloadObserver() {
                                    @Override
                                    public void onDownloaded(DownloadEvent event) {

                                        shareFeed(shareImagePath, shareEvent.item);

                                    }

                                    @Override
                                    public void onProgress(DownloadEvent event) {
                                        super.onProgress(event);


                                    }

                                    @Override
                                    public void showError(String errstr) {
                                        super.showError(errstr);
                                    }

                                });
                    }
                } else {
                    try (InputStream in = getAssets().open("share_logo.png")) {
                        // A missing logo or a failed save ends the share silently, with no panel
                        // shown.
                        Bitmap logo = BitmapFactory.decodeStream(in);
                        if (logo != null) {
                            // The logo is written into a share_image folder under the cache
                            // directory and shared by its absolute path.
                            String bitmap_path = getCacheDir().getPath() + "/share_image/";
                            File file = AppUtils.saveBitmap(logo, bitmap_path, "share_logo");

                            shareFeed(file.getAbsolutePath(), shareEvent.item);
                        }
                    } catch (Exception e) {
                        return;
                    }

                }


            }
        }
    }


    private void shareFeed(String imagePath, Feed feed) {


        final ThirdShareInfo info = AppUtils.feedShareInfo(feed);
        info.setImagePath(imagePath);
        // Only the image path is carried; no bitmap goes with the share info.
        info.setBitmap(null);

        SharePanel shareDialog = new SharePanel(MainActivity.this);

        shareDialog.setActionListener((view, actionId) -> {
            // Ids 0 to 4 become the share type of the same value and go on to share(info). Any
            // other id not handled below also reaches share(info), with the type left as
            // feedShareInfo set it.
            switch (actionId) {
                case SharePanel.ShareActionListener.ACTION_SHARE_WX: {
                    info.setShareType(0);
                    break;
                }
                case SharePanel.ShareActionListener.ACTION_SHARE_WX_CIRCLE: {
                    info.setShareType(1);
                    break;
                }
                case SharePanel.ShareActionListener.ACTION_SHARE_QQ: {
                    info.setShareType(2);
                    break;
                }
                case SharePanel.ShareActionListener.ACTION_SHARE_QZONE: {
                    info.setShareType(3);
                    break;
                }

                case SharePanel.ShareActionListener.ACTION_SHARE_WEIBO: {
                    info.setShareType(4);
                    break;
                }

                // Copies the target URL and returns without sharing.
                case SharePanel.ShareActionListener.ACTION_LINK_COPY: {

                    AppUtils.copyToClipboard(this, info.getTargetUrl());
                    return;
                }
                // Sends the feed to a friend: the current user's id and nickname and the feed as
                // an IM message go to UserFollowsActivity, and no share follows.
                case 18: {
                    Intent sendFriendIntent = new Intent(this, UserFollowsActivity.class);
                    ImFeedMessage feedMessage = AppUtils.feedToImMessage(feed);

                    User user = CCApplication.getInstance().getUser2();
                    sendFriendIntent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", user.getUid());
                    sendFriendIntent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_name_key", user.getNick_name());
                    sendFriendIntent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key", feedMessage);
                    startActivity(sendFriendIntent);

                    return;
                }
            }
            share(info);
        });

        shareDialog.show();


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.debug("onConfigurationChanged ac");

    }


    private void checkAppUpdate() {

        // A dialog already on screen is not shown again.
        if (updateDialog == null || !updateDialog.isShowing()) {
            int updateNeeded = AppPreferences.getAppUpdateNeeded();
            // Level 2 shows the dialog on every check. Level 1 shows it only until it has been
            // dismissed once.
            if (updateNeeded == 2) {
                showUpdateDialog(updateNeeded);
            } else if (updateNeeded == 1 && !AppPreferences.isAppUpdateDlgShown()) {
                showUpdateDialog(updateNeeded);
            }
        }
    }

    public void showUpdateDialog(int updateNeed) {
        ensureUpdateDialog();
        updateDialog.setTitleText(getString(R.string.app_update));
        updateDialog.setMessageText(AppPreferences.getAppUpdateDesc());
        updateDialog.setOkButton(getString(R.string.upgrade), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before opening the update URL.
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                CommonUtils.openUrl(MainActivity.this, AppPreferences.getAppUpdateUrl());
            }
        });


        // Level 2 cannot be closed by back or an outside touch and shows no cancel button, so only
        // the upgrade button leaves it.
        if (updateNeed == 2) {
            updateDialog.setCancelable(false);
            updateDialog.hideCancelButton();
            updateDialog.setCancelButton(getString(R.string.cancel), (v) -> {

            });
        } else {
            updateDialog.setCancelable(true);
        }
        // Any dismissal marks the dialog as shown, but only level 1 checks that flag.
        updateDialog.setOnDismissListener(dialog -> AppPreferences.setAppUpdateDlgShown(true));

        updateDialog.show();
    }

    private void ensureUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new FcRCDlg(this);
        }
    }

    public void showSearch() {

        resetSearchLayout();


        String searchTag = "search_fragment";

        // Each call adds a new SearchFragment under the same tag.
        searchFragment = new SearchFragment();
        addFragment(searchFragment, R.id.search_container, searchTag);
    }


    @Override
    public void onBackPressed() {
        // Back closes an open search page first, and only then leaves the activity.
        if (searchFragment != null && searchFragment.isAdded()) {

            removeFragment(searchFragment);
            searchFragment = null;

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    void handleIntent(Intent intent) {
        // The extra key is spelled "seleted_tab" and must match the sender exactly. A missing
        // extra gives -1, and nothing changes.
        int selectedTab = intent.getIntExtra("seleted_tab", -1);
        // 0 to 3 picks a page directly. 10 to 39 also picks a sub tab, so 21 gives page 1 with sub
        // tab 1 and 30 gives page 2 with sub tab 0. Values of 40 and above are ignored, so page 3
        // gets no sub tab this way.
        if (selectedTab >= 0 && selectedTab < 4) {
            fragmentContainer.setCurrentItem(selectedTab);
        } else if (selectedTab > 9 && selectedTab < 40) {
            // tens digit minus one is the tab, units digit is the sub tab inside it
            int tab = selectedTab / 10 - 1;
            int selectedTag = selectedTab % 10;

            fragmentContainer.setCurrentItem(tab);

            BaseFragment fragment = getFragment(tab);
            // The sub tab is passed on only if that page's fragment exists and is attached;
            // otherwise only the page changes.
            if (fragment != null && fragment.isAdded()) {
                fragment.onTabChanged(selectedTag);
            }

        }
    }


    protected BaseFragment getFragment(int index) {
        // Any index other than 0, 1 or 2 yields the profile fragment.
        return index == 0 ? circleFragment : index == 1 ? feedFragment : index == 2 ? imFragment : profileFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapUnreadCountLoaded event) {
        // The flag is kept so that an ActivityNotifyEvent can redraw the dot without a new count.
        hasUnread = event.unreadMsgCount > 0;
        refreshUnreadDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityNotifyEvent event) {
        refreshUnreadDot();
    }

    public void refreshUnreadDot() {
        // The dot is shown when the last unread count was positive or an activity notice is
        // unread.
        imUnreadDot.setVisibility(hasUnread || AppPreferences.hasActivityUnread() ? View.VISIBLE : View.GONE);
    }

    public void resetSearchLayout() {

        enterFullScreen();
        // Full screen is left again 500 ms later, posted on the pager's view so that it runs on
        // the main thread.
        fragmentContainer.postDelayed(() -> exitFullScreen(), 500);
    }

}
