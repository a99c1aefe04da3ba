/*
 * Shows one user's profile header and posts, for the id read from the intent. onCreate sets up a
 * one-page pager whose page is a FeedListFragment for that uid. It wires pull-to-refresh to reload
 * the user and hand the refresh layout to the post list, then starts the first load. loadUser
 * fetches the user on the io scheduler and handles the result on the main thread; a good response
 * builds the User and showUser fills the header. The follow button goes through sendFollow, which
 * on success flips the local follow state and redraws the header without refetching.
 */
package com.veltetro.fun.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.FunViewPager;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.fun.base.view.PullRefreshNestedScrollView;
import com.veltetro.fun.data.User;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.ui.feed.FeedListFragment;
import com.veltetro.fun.ui.setting.SettingActivity;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Another user's profile (extra "user_id"): the header of ProfileFragment with a follow button,
 * and the user's posts below.
 */
public class UserProfileActivity extends CCActivity {

    FCImageView detailCircleAppbarHead;
    IconTextBtn profileTopBtn;
    ImageView detailCircleFunctioinShare;
    TextView userName;
    IconTextBtn sexLabel;
    TextView profileSlogen;
    TextView circleCountText;
    TextView circleCountTextLabel;
    ConstraintLayout circleCount;
    TextView followCountText;
    TextView followCountTextLabel;
    ConstraintLayout followCount;
    TextView followedCountText;
    TextView followedCountTextLabel;
    ConstraintLayout followedCount;
    LinearLayout detailCircleAppbarHeadLayout;
    FCHeadImageView detailCircleAppbarHeadview;
    CollapsingToolbarLayout collapse;
    FunViewPager detailCircleIndicatorViewpager;
    PullRefreshNestedScrollView scrollView;
    SmartRefreshLayout refreshLayout;
    FCImageView detailCircleAppbarHeadBg;
    ImageView detailCircleToolbarBack;
    TextView detailCircleToolbarTitle;
    ImageView detailCircleToolbarMenu;
    ImageView detailCircleToolbarSearch;
    Toolbar detailCircleToolbar;
    FrameLayout flActivity;

    /**
     * 0 when the intent has no "user_id"; used as is in every request.
     */
    private long uid;
    /**
     * Null until the first load succeeds. The click handlers either return early or fall back to
     * an empty name while it is null.
     */
    private User user;
    /**
     * Set whenever the pager builds its page, and null before that.
     */
    private FeedListFragment postFragment;
    /**
     * Created on the first unfollow tap and reused afterwards.
     */
    private FcRCDlg confirmDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile);
        uid = getIntent().getLongExtra("user_id", 0);
        detailCircleIndicatorViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a page only when it has none for that position, so
                // this holds the fragment it created.
                postFragment = new FeedListFragment();
                Bundle params = new Bundle();
                params.putInt("DATA_SOURCE_PARAM", 1);
                params.putLong("DATA_SOURCE_PARAM_UID", uid);
                postFragment.setArguments(params);
                return postFragment;
            }

            @Override
            public int getCount() {
                // A single page: the user's posts.
                return 1;
            }
        });
        refreshLayout.setOnRefreshListener(layout -> {
            loadUser();
            // The refresh layout goes to the post list only while the fragment is attached.
            if (postFragment != null && postFragment.isAdded()) {
                postFragment.attachRefreshLayout(refreshLayout);
            }
        });
        loadUser();
    }

    private void loadUser() {
        addDisposable(CCApplication.getInstance().getHttpClient().getUserInfoById(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<CommonLoginData>>() {
                    @Override
                    public void onSuccess(CommonRsp<CommonLoginData> rsp) {
                        // The user and the header change only when checkError(rsp) is false;
                        // otherwise the previous user stays shown.
                        if (!checkError(rsp)) {
                            user = new User(rsp.getData().getUser());
                            showUser();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ends the pull-to-refresh spinner started by the refresh listener.
                        super.onFinish();
                        refreshLayout.finishRefresh();
                    }
                }));
    }

    private void showUser() {
        // 82dp is converted to pixels so the avatar loads at its display size.
        PictureLoader.displayWithSize(user.getAvatar_url(), detailCircleAppbarHeadview, dpToPx(82), dpToPx(82));
        // An empty or null cover falls back to the avatar, and that image fills both header views.
        String cover = TextUtils.isEmpty(user.getCover_url()) ? user.getAvatar_url() : user.getCover_url();
        PictureLoader.displayHead(cover, detailCircleAppbarHead);
        PictureLoader.displayHead(cover, detailCircleAppbarHeadBg);
        userName.setText(user.getNick_name());
        profileSlogen.setText(user.getSignature());
        detailCircleToolbarTitle.setText(user.getNick_name());
        // Any user for whom isMale() is false gets the female style.
        if (user.isMale()) {
            sexLabel.setBackgroundResource(R.drawable.male_bg);
            sexLabel.setIconResource(R.drawable.ic_sex_male);
            sexLabel.setTextColor(getColorCompat(R.color.app_primary_color));
        } else {
            sexLabel.setBackgroundResource(R.drawable.female_bg);
            sexLabel.setIconResource(R.drawable.ic_sex_female);
            sexLabel.setTextColor(getColorCompat(R.color.female));
        }
        // The gap beside the icon shows only when getXingZuo() has text. The label text is that
        // value, with null turned into "".
        sexLabel.setMarginVisible(!TextUtils.isEmpty(user.getXingZuo()));
        sexLabel.setText(CommonUtils.nullToEmpty(user.getXingZuo()));
        // Concatenating with "" makes a String. setText(int) would treat the count as a resource
        // id.
        circleCountText.setText("" + user.getCircle_count());
        followCountText.setText("" + user.getFollow_count());
        followedCountText.setText("" + user.getFollower_count());
        // The button label shows whether the user is already followed.
        profileTopBtn.setText(getString(user.isBuddyOfMe() ? R.string.followed : R.string.follow));
    }

    /**
     * Follows the user at once; unfollowing asks first.
     */
    public void onProfileTopBtnClicked() {
        // Nothing happens until the first load has produced a user.
        if (user == null) {
            return;
        }
        // Not yet followed: sends the follow request at once, with follow = true.
        if (!user.isBuddyOfMe()) {
            sendFollow(ChatboxSocketApi.sendBuddyRequest(uid), true);
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new FcRCDlg(this);
        }
        // The title and message are reset on each show, so the reused dialog always names the
        // current user.
        confirmDialog.setTitleText(getString(R.string.confim_unfollow));
        confirmDialog.setMessageText(CommonUtils.nullToEmpty(user.getNick_name()));
        // OK closes the dialog, then sends the delete with follow = false.
        confirmDialog.setOkButton(getString(R.string.ok), v -> {
            confirmDialog.dismiss();
            sendFollow(ChatboxSocketApi.deleteBuddy(uid), false);
        });
        confirmDialog.show();
    }

    private void sendFollow(Observable<SocketRsp> request, boolean follow) {
        addDisposable(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object obj) {
                        // When showCommonRspFailMsg() returns false, the request counts as done.
                        // buddyManualy(follow) updates the local state and the header is redrawn.
                        // The user is non-null here, because the button handler returns early
                        // without one and the shown code never nulls it afterwards.
                        if (!((SocketRsp) obj).showCommonRspFailMsg()) {
                            user.buddyManualy(follow);
                            showUser();
                        }
                    }
                }));
    }

    public void onDetailCircleFunctioinShareClicked() {
    }

    public void onCircleCountClicked() {
        // Opens TaInfoActivity for this uid with type 1001, passed under these full key strings.
        Intent intent = new Intent(this, TaInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", uid);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_type_key", 1001);
        startActivity(intent);
    }

    public void onFollowCountClicked() {
        // Before the first load the list opens with an empty name.
        Navigator.openFollowingList(this, uid, user == null ? "" : user.getNick_name());
    }

    public void onFollowedCountClicked() {
        Navigator.openFollowerList(this, uid, user == null ? "" : user.getNick_name());
    }

    /**
     * Opens the settings screen.
     */
    public void openSetting() {
        startActivity(new Intent(this, SettingActivity.class));
    }
}
