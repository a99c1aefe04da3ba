/*
 * Finds each view of the profile screen by id inside source, stores it in the matching field of
 * the UserProfileActivity target, and connects seven clickable views to target methods through
 * DebouncingOnClickListener. The constructor does every lookup and every listener in one pass. The
 * seven clickable views are also kept in this object's own fields, because unbind needs them to
 * detach the listeners. unbind then nulls every target field and every kept view, and marks the
 * binding cleared by nulling target, so the order is: construct once, then unbind at most once.
 */
package com.veltetro.fun.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.FunViewPager;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.fun.base.view.PullRefreshNestedScrollView;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserProfileActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; unbind checks for that null to catch a second call and throw instead
     * of clearing twice.
     */
    private UserProfileActivity target;

    /**
     * These hold the same objects as the clickable target fields, so unbind can still remove their
     * click listeners after it has nulled the target's fields.
     */
    private View profileTopBtnView;
    private View shareView;
    private View circleCountView;
    private View followCountView;
    private View followedCountView;
    private View toolbarBackView ;
    private View toolbarMenuView;

    /**
     * Every lookup is required: if the layout under source lacks one of these ids, or a view has a
     * different type than the one asked for, the ButterKnife helpers throw, so the layout must
     * provide all of them before this runs.
     */
    @UiThread
    public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
        this.target = target;

        target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
        // Reused for each clickable view: the raw View gets the listener and is kept for unbind,
        // while castView gives the typed reference stored in the target field.
        View view;
        // The description names both the field and the click method, so the error for a missing
        // view points at both uses.
        view = Utils.findRequiredView(source, R.id.profile_top_btn, "field 'profileTopBtn' and method 'onProfileTopBtnClicked'");
        target.profileTopBtn = Utils.castView(view, R.id.profile_top_btn, "field 'profileTopBtn'", IconTextBtn.class);
        profileTopBtnView = view;
        // The listener calls through the constructor's target parameter, not this.target, so
        // nulling this.target alone would not stop clicks; that is why unbind also clears every
        // listener. DebouncingOnClickListener filters rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProfileTopBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare' and method 'onDetailCircleFunctioinShareClicked'");
        target.detailCircleFunctioinShare = Utils.castView(view, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDetailCircleFunctioinShareClicked();
            }
        });
        // Display-only views are found and typed but get no listener.
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.sexLabel = Utils.findRequiredViewAsType(source, R.id.sex_label, "field 'sexLabel'", IconTextBtn.class);
        target.profileSlogen = Utils.findRequiredViewAsType(source, R.id.profile_slogen, "field 'profileSlogen'", TextView.class);
        target.circleCountText = Utils.findRequiredViewAsType(source, R.id.circle_count_text, "field 'circleCountText'", TextView.class);
        target.circleCountTextLabel = Utils.findRequiredViewAsType(source, R.id.circle_count_text_label, "field 'circleCountTextLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.circle_count, "field 'circleCount' and method 'onCircleCountClicked'");
        target.circleCount = Utils.castView(view, R.id.circle_count, "field 'circleCount'", ConstraintLayout.class);
        circleCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCircleCountClicked();
            }
        });
        target.followCountText = Utils.findRequiredViewAsType(source, R.id.follow_count_text, "field 'followCountText'", TextView.class);
        target.followCountTextLabel = Utils.findRequiredViewAsType(source, R.id.follow_count_text_label, "field 'followCountTextLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.follow_count, "field 'followCount' and method 'onFollowCountClicked'");
        target.followCount = Utils.castView(view, R.id.follow_count, "field 'followCount'", ConstraintLayout.class);
        followCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowCountClicked();
            }
        });
        target.followedCountText = Utils.findRequiredViewAsType(source, R.id.followed_count_text, "field 'followedCountText'", TextView.class);
        target.followedCountTextLabel = Utils.findRequiredViewAsType(source, R.id.followed_count_text_label, "field 'followedCountTextLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.followed_count, "field 'followedCount' and method 'onFollowedCountClicked'");
        target.followedCount = Utils.castView(view, R.id.followed_count, "field 'followedCount'", ConstraintLayout.class);
        followedCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowedCountClicked();
            }
        });
        target.detailCircleAppbarHeadLayout = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_layout, "field 'detailCircleAppbarHeadLayout'", LinearLayout.class);
        target.detailCircleAppbarHeadview = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_headview, "field 'detailCircleAppbarHeadview'", FCHeadImageView.class);
        target.collapse = Utils.findRequiredViewAsType(source, R.id.collapse, "field 'collapse'", CollapsingToolbarLayout.class);
        target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FunViewPager.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullRefreshNestedScrollView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.detailCircleAppbarHeadBg = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_bg, "field 'detailCircleAppbarHeadBg'", FCImageView.class);
        // The toolbar back icon calls the activity's own onBackPressed, so it acts like the system
        // back key.
        view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack' and method 'onBackPressed'");
        target.detailCircleToolbarBack = Utils.castView(view, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
        target.detailCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title, "field 'detailCircleToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu' and method 'openSetting'");
        target.detailCircleToolbarMenu = Utils.castView(view, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'", ImageView.class);
        toolbarMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openSetting();
            }
        });
        // The search icon is bound as a field only and gets no listener here.
        target.detailCircleToolbarSearch = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_search, "field 'detailCircleToolbarSearch'", ImageView.class);
        target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
        target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
    }

    /**
     * A second call throws IllegalStateException because this.target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so the binding counts as used even if a later step throws.
        this.target = null;

        // After this, any use of these target fields gives a NullPointerException until the views
        // are bound again.
        target.detailCircleAppbarHead = null;
        target.profileTopBtn = null;
        target.detailCircleFunctioinShare = null;
        target.userName = null;
        target.sexLabel = null;
        target.profileSlogen = null;
        target.circleCountText = null;
        target.circleCountTextLabel = null;
        target.circleCount = null;
        target.followCountText = null;
        target.followCountTextLabel = null;
        target.followCount = null;
        target.followedCountText = null;
        target.followedCountTextLabel = null;
        target.followedCount = null;
        target.detailCircleAppbarHeadLayout = null;
        target.detailCircleAppbarHeadview = null;
        target.collapse = null;
        target.detailCircleIndicatorViewpager = null;
        target.scrollView = null;
        target.refreshLayout = null;
        target.detailCircleAppbarHeadBg = null;
        target.detailCircleToolbarBack = null;
        target.detailCircleToolbarTitle = null;
        target.detailCircleToolbarMenu = null;
        target.detailCircleToolbarSearch = null;
        target.detailCircleToolbar = null;
        target.flActivity = null;

        // Each listener reaches the target through its anonymous class, so removing it cuts the
        // link from view to activity; the kept view is then dropped as well.
        profileTopBtnView.setOnClickListener(null);
        profileTopBtnView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        circleCountView.setOnClickListener(null);
        circleCountView = null;
        followCountView.setOnClickListener(null);
        followCountView = null;
        followedCountView.setOnClickListener(null);
        followedCountView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        toolbarMenuView.setOnClickListener(null);
        toolbarMenuView = null;
    }
}
