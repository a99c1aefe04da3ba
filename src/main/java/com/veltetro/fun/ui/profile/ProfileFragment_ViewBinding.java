/*
 * Connects a ProfileFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by resource id and stores it in a field of the fragment. For
 * eight of these views it also installs a click listener that forwards to a fragment method, and
 * it keeps those eight views in its own fields. unbind nulls every view field on the fragment,
 * then removes the eight listeners so the views no longer reach the fragment through them. A
 * second call to unbind throws.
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
import android.widget.RelativeLayout;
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

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this field before anything else, so a null value means the bindings are already
   * released and any further unbind throws.
   */
  private ProfileFragment target;

  /**
   * This and the following View fields hold only the views that received a click listener. unbind
   * needs them to remove those listeners; the typed fields on the fragment are not used for that.
   */
  private View maskView;

  private View profileTopBtnView;

  private View shareView;

  private View circleCountView;

  private View followCountView;

  private View followedCountView;

  private View headView;

  private View menuView;

  /**
   * Must run on the UI thread, with source being a root that contains every id below. Each
   * required lookup throws IllegalStateException naming the field if the id is missing, and the
   * cast throws if the found view is not the expected class. A layout mismatch therefore fails
   * here instead of leaving a null field to fail later.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a listener. The raw View is found
    // once, cast into the fragment field, saved for unbind, and then given its listener.
    View view;
    target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
    // The description names both the field and the handler, so a failure message points to every
    // declaration that depends on this id.
    view = Utils.findRequiredView(source, R.id.detail_circle_appbar_head_mask, "field 'detailCircleAppbarHeadMask' and method 'updateCoverEvent'");
    target.detailCircleAppbarHeadMask = Utils.castView(view, R.id.detail_circle_appbar_head_mask, "field 'detailCircleAppbarHeadMask'", FCImageView.class);
    maskView = view;
    // The debouncing listener drops a click that arrives before clicks are re-enabled by a
    // main-thread post after the previous accepted click, so a double tap does not call
    // updateCoverEvent twice. The anonymous listener holds the final target, which is why unbind
    // has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateCoverEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_top_btn, "field 'profileTopBtn' and method 'onProfileTopBtnClicked'");
    target.profileTopBtn = Utils.castView(view, R.id.profile_top_btn, "field 'profileTopBtn'", IconTextBtn.class);
    profileTopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileTopBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare' and method 'onDetailCircleFunctioinShareClicked'");
    target.detailCircleFunctioinShare = Utils.castView(view, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailCircleFunctioinShareClicked();
      }
    });
    // Display-only views get a typed field and no listener, so unbind only nulls them.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.sexLabel = Utils.findRequiredViewAsType(source, R.id.sex_label, "field 'sexLabel'", IconTextBtn.class);
    target.profileSlogen = Utils.findRequiredViewAsType(source, R.id.profile_slogen, "field 'profileSlogen'", TextView.class);
    target.circleCountText = Utils.findRequiredViewAsType(source, R.id.circle_count_text, "field 'circleCountText'", TextView.class);
    target.circleCountTextLabel = Utils.findRequiredViewAsType(source, R.id.circle_count_text_label, "field 'circleCountTextLabel'", TextView.class);
    // Each of the three counters follows one pattern: its text and label are bound as plain
    // fields, and the enclosing ConstraintLayout receives the click and calls the counter's
    // handler.
    view = Utils.findRequiredView(source, R.id.circle_count, "field 'circleCount' and method 'onCircleCountClicked'");
    target.circleCount = Utils.castView(view, R.id.circle_count, "field 'circleCount'", ConstraintLayout.class);
    circleCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
      public void doClick(View p0) {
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
      public void doClick(View p0) {
        target.onFollowedCountClicked();
      }
    });
    target.detailCircleAppbarHeadLayout = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_layout, "field 'detailCircleAppbarHeadLayout'", LinearLayout.class);
    // A single listener serves two handlers bound to the same id, so the description lists both
    // methods.
    view = Utils.findRequiredView(source, R.id.detail_circle_appbar_headview, "field 'detailCircleAppbarHeadview', method 'onProfileHeadnClicked', and method 'emptyClick'");
    target.detailCircleAppbarHeadview = Utils.castView(view, R.id.detail_circle_appbar_headview, "field 'detailCircleAppbarHeadview'", FCHeadImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onProfileHeadnClicked runs before emptyClick on every accepted tap. Swapping these calls
        // changes which handler's effects happen first.
        target.onProfileHeadnClicked();
        target.emptyClick();
      }
    });
    target.collapse = Utils.findRequiredViewAsType(source, R.id.collapse, "field 'collapse'", CollapsingToolbarLayout.class);
    target.detailCircleIndicator = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator, "field 'detailCircleIndicator'", MagicIndicator.class);
    target.detailCircleIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_layout, "field 'detailCircleIndicatorLayout'", RelativeLayout.class);
    target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FunViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullRefreshNestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.detailCircleAppbarHeadBg = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_bg, "field 'detailCircleAppbarHeadBg'", FCImageView.class);
    target.detailCircleToolbarBack = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
    target.detailCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title, "field 'detailCircleToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu' and method 'openSetting'");
    target.detailCircleToolbarMenu = Utils.castView(view, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'", ImageView.class);
    menuView = view;
    // Tapping the toolbar menu icon calls openSetting. It is the last of the eight
    // listener-bearing views and is saved as menuView for unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSetting();
      }
    });
    target.detailCircleToolbarSearch = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_search, "field 'detailCircleToolbarSearch'", ImageView.class);
    target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
    target.detailCircleIndicatorTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_title, "field 'detailCircleIndicatorTitle'", MagicIndicator.class);
    target.detailCircleIndicatorLayoutTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_layout_title, "field 'detailCircleIndicatorLayoutTitle'", RelativeLayout.class);
    target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field assigned in the constructor is nulled here, so the fragment must not use
    // these fields after unbind.
    target.detailCircleAppbarHead = null;
    target.detailCircleAppbarHeadMask = null;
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
    target.detailCircleIndicator = null;
    target.detailCircleIndicatorLayout = null;
    target.detailCircleIndicatorViewpager = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.detailCircleAppbarHeadBg = null;
    target.detailCircleToolbarBack = null;
    target.detailCircleToolbarTitle = null;
    target.detailCircleToolbarMenu = null;
    target.detailCircleToolbarSearch = null;
    target.detailCircleToolbar = null;
    target.detailCircleIndicatorTitle = null;
    target.detailCircleIndicatorLayoutTitle = null;
    target.flActivity = null;

    // Removing each listener drops the view's reference to the fragment, which the anonymous
    // listener captured. Each saved View reference is then released as well.
    maskView.setOnClickListener(null);
    maskView = null;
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
    headView.setOnClickListener(null);
    headView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
