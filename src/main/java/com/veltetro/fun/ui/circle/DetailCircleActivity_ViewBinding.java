/*
 * Binds the views of a DetailCircleActivity layout to the activity's fields through ButterKnife
 * and wires eight click handlers to activity methods. The constructor finds each view by id under
 * the given root, stores it on the activity and, for clickable views, also keeps the view in a
 * field here and sets a debouncing listener that calls the matching method. unbind clears the
 * activity's view fields and removes the listeners; it may run only once, and a second call
 * throws.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetro.fun.R;
import com.veltetro.fun.base.FunViewPager;
import com.veltetro.fun.base.view.PullRefreshNestedScrollView;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class DetailCircleActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private DetailCircleActivity target;

  /**
   * Each of these eight views holds a listener that calls into the activity, so the binding keeps
   * them so unbind can detach those listeners.
   */
  private View startEditActivityView;
  private View startCircleSettingActivityView;
  private View shareCircleEventView;
  private View startCirclePartyActivityView;
  private View onNewFeedClickView;
  private View outEventView;
  private View subjuctAllEventView;
  private View updateCoverEventView;

  @UiThread
  public DetailCircleActivity_ViewBinding(final DetailCircleActivity target, View source) {
    this.target = target;

    View view;
    target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
    // findRequiredView and then castView are used because the view serves both as a typed field
    // and as the click target; the description names both the field and outEvent.
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack' and method 'outEvent'");
    target.detailCircleToolbarBack = Utils.castView(view, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
    outEventView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a quick double tap calls outEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    // The toolbar menu icon is both a field and the tap target for startCircleSettingActivity.
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu' and method 'startCircleSettingActivity'");
    target.detailCircleToolbarMenu = Utils.castView(view, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'", ImageView.class);
    startCircleSettingActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCircleSettingActivity();
      }
    });
    // A plain lookup with no listener; the cast to TextView is checked by Utils.
    target.detailCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title, "field 'detailCircleToolbarTitle'", TextView.class);
    target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
    // The mask image over the header, not the header image found just above, takes taps for
    // updateCoverEvent, so a tap on the header calls it only where the mask covers it.
    view = Utils.findRequiredView(source, R.id.detail_circle_appbar_head_mask, "field 'detailCircleAppbarHeadMask' and method 'updateCoverEvent'");
    target.detailCircleAppbarHeadMask = Utils.castView(view, R.id.detail_circle_appbar_head_mask, "field 'detailCircleAppbarHeadMask'", FCImageView.class);
    updateCoverEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateCoverEvent();
      }
    });
    // These header views are looked up without listeners; only their class is checked.
    target.detailCircleAppbarHeadBg = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_bg, "field 'detailCircleAppbarHeadBg'", FCImageView.class);
    target.detailCircleAppbarHeadLayout = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_layout, "field 'detailCircleAppbarHeadLayout'", LinearLayout.class);
    target.detailCircleAppbarHeadview = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_headview, "field 'detailCircleAppbarHeadview'", FCHeadImageView.class);
    target.detailCircleName = Utils.findRequiredViewAsType(source, R.id.detail_circle_name, "field 'detailCircleName'", TextView.class);
    target.detailCircleDesc = Utils.findRequiredViewAsType(source, R.id.detail_circle_desc, "field 'detailCircleDesc'", TextView.class);
    target.detailCircleSubtitleImg = Utils.findRequiredViewAsType(source, R.id.detail_circle_subtitle_img, "field 'detailCircleSubtitleImg'", ImageView.class);
    target.detailCircleSubtitleText = Utils.findRequiredViewAsType(source, R.id.detail_circle_subtitle_text, "field 'detailCircleSubtitleText'", TextView.class);
    // detailCircleAll is a TextView whose taps call subjuctAllEvent.
    view = Utils.findRequiredView(source, R.id.detail_circle_all, "field 'detailCircleAll' and method 'subjuctAllEvent'");
    target.detailCircleAll = Utils.castView(view, R.id.detail_circle_all, "field 'detailCircleAll'", TextView.class);
    subjuctAllEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subjuctAllEvent();
      }
    });
    // Member and comment icons and counts, bound for display only.
    target.detailCirclePersonImg = Utils.findRequiredViewAsType(source, R.id.detail_circle_person_img, "field 'detailCirclePersonImg'", ImageView.class);
    target.detailCirclePersonCount = Utils.findRequiredViewAsType(source, R.id.detail_circle_person_count, "field 'detailCirclePersonCount'", TextView.class);
    target.detailCircleCommentImg = Utils.findRequiredViewAsType(source, R.id.detail_circle_comment_img, "field 'detailCircleCommentImg'", ImageView.class);
    target.detailCircleCommentCount = Utils.findRequiredViewAsType(source, R.id.detail_circle_comment_count, "field 'detailCircleCommentCount'", TextView.class);
    // The field name differs from its id: the whole RelativeLayout with id
    // detail_circle_online_layout takes taps and calls startCirclePartyActivity.
    view = Utils.findRequiredView(source, R.id.detail_circle_online_layout, "field 'detailCircleOnlineFloatButton' and method 'startCirclePartyActivity'");
    target.detailCircleOnlineFloatButton = Utils.castView(view, R.id.detail_circle_online_layout, "field 'detailCircleOnlineFloatButton'", RelativeLayout.class);
    startCirclePartyActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCirclePartyActivity();
      }
    });
    // The pile field is found under id detail_circle_online_head and must be a PileLayout.
    target.detailCircleOnlinePile = Utils.findRequiredViewAsType(source, R.id.detail_circle_online_head, "field 'detailCircleOnlinePile'", PileLayout.class);
    target.detailCircleOnlinePerson = Utils.findRequiredViewAsType(source, R.id.detail_circle_online_person, "field 'detailCircleOnlinePerson'", TextView.class);
    target.detailCircleOnlinePoint = Utils.findRequiredViewAsType(source, R.id.detail_circle_online_point, "field 'detailCircleOnlinePoint'", ImageView.class);
    // Layout containers and the indicator and pager views, bound without listeners.
    target.collapse = Utils.findRequiredViewAsType(source, R.id.collapse, "field 'collapse'", CollapsingToolbarLayout.class);
    target.detailCircleIndicator = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator, "field 'detailCircleIndicator'", MagicIndicator.class);
    target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FunViewPager.class);
    // The floating action button calls onNewFeedClick when tapped.
    view = Utils.findRequiredView(source, R.id.detail_circle_float_button, "field 'detailCircleFloatButton' and method 'onNewFeedClick'");
    target.detailCircleFloatButton = Utils.castView(view, R.id.detail_circle_float_button, "field 'detailCircleFloatButton'", FloatingActionButton.class);
    onNewFeedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewFeedClick();
      }
    });
    // The edit icon calls startEditActivity when tapped; the field keeps the id's spelling,
    // detailCircleFunctioinEditView.
    view = Utils.findRequiredView(source, R.id.detail_circle_functioin_edit_view, "field 'detailCircleFunctioinEditView' and method 'startEditActivity'");
    target.detailCircleFunctioinEditView = Utils.castView(view, R.id.detail_circle_functioin_edit_view, "field 'detailCircleFunctioinEditView'", ImageView.class);
    startEditActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditActivity();
      }
    });
    // The share icon calls shareCircleEvent when tapped.
    view = Utils.findRequiredView(source, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare' and method 'shareCircleEvent'");
    target.detailCircleFunctioinShare = Utils.castView(view, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare'", ImageView.class);
    shareCircleEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareCircleEvent();
      }
    });
    // Three rows of the same shape, each with a layout, an image, a count text and a tips layout;
    // none of them gets a listener here.
    target.groupMsgLayout = Utils.findRequiredViewAsType(source, R.id.group_msg_layout, "field 'groupMsgLayout'", LinearLayout.class);
    target.groupMsgImg = Utils.findRequiredViewAsType(source, R.id.group_msg_img, "field 'groupMsgImg'", ImageView.class);
    target.groupMsgTipsCount = Utils.findRequiredViewAsType(source, R.id.group_msg_tips_count, "field 'groupMsgTipsCount'", TextView.class);
    target.groupMsgTipsLayout = Utils.findRequiredViewAsType(source, R.id.group_msg_tips_layout, "field 'groupMsgTipsLayout'", LinearLayout.class);
    target.soundVideoLayout = Utils.findRequiredViewAsType(source, R.id.sound_video_layout, "field 'soundVideoLayout'", LinearLayout.class);
    target.soundVideoImg = Utils.findRequiredViewAsType(source, R.id.sound_video_img, "field 'soundVideoImg'", ImageView.class);
    target.soundVideoTipsCount = Utils.findRequiredViewAsType(source, R.id.sound_video_tips_count, "field 'soundVideoTipsCount'", TextView.class);
    target.soundVideoTipsLayout = Utils.findRequiredViewAsType(source, R.id.sound_video_tips_layout, "field 'soundVideoTipsLayout'", LinearLayout.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", LinearLayout.class);
    target.playerImg = Utils.findRequiredViewAsType(source, R.id.player_img, "field 'playerImg'", ImageView.class);
    target.playerTipsCount = Utils.findRequiredViewAsType(source, R.id.player_tips_count, "field 'playerTipsCount'", TextView.class);
    target.playerTipsLayout = Utils.findRequiredViewAsType(source, R.id.player_tips_layout, "field 'playerTipsLayout'", LinearLayout.class);
    // scrollView must be a PullRefreshNestedScrollView, or the lookup throws.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullRefreshNestedScrollView.class);
    // The divider is stored as a plain View, so it is found without a class check.
    target.detailCircleItemDivLine = Utils.findRequiredView(source, R.id.detail_circle_item_div_line, "field 'detailCircleItemDivLine'");
    target.topContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'topContent'", LinearLayout.class);
    target.detailCircleIndicatorTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_title, "field 'detailCircleIndicatorTitle'", MagicIndicator.class);
    target.detailCircleIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_layout, "field 'detailCircleIndicatorLayout'", RelativeLayout.class);
    target.circleRecommendTitle = Utils.findRequiredViewAsType(source, R.id.circle_recommend_title, "field 'circleRecommendTitle'", TextView.class);
    target.circleRecommendCount = Utils.findRequiredViewAsType(source, R.id.circle_recommend_count, "field 'circleRecommendCount'", TextView.class);
    target.circleRecommendGroup = Utils.findRequiredViewAsType(source, R.id.circle_recommend_group, "field 'circleRecommendGroup'", LinearLayout.class);
    // The recommendation pager is a FunViewPager like the main pager found earlier.
    target.recommendViewpager = Utils.findRequiredViewAsType(source, R.id.recommend_viewpager, "field 'recommendViewpager'", FunViewPager.class);
    target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
    // refreshLayout is the last lookup; a missing id anywhere before it stops the binding with an
    // exception, leaving the earlier fields set.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local before the field is nulled, so a second unbind finds null
    // and throws instead of clearing twice.
    DetailCircleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means it no longer holds these views after unbind; code
    // reading them later gets null.
    target.detailCircleToolbar = null;
    target.detailCircleToolbarBack = null;
    target.detailCircleToolbarMenu = null;
    target.detailCircleToolbarTitle = null;
    target.detailCircleAppbarHead = null;
    target.detailCircleAppbarHeadMask = null;
    target.detailCircleAppbarHeadBg = null;
    target.detailCircleAppbarHeadLayout = null;
    target.detailCircleAppbarHeadview = null;
    target.detailCircleName = null;
    target.detailCircleDesc = null;
    target.detailCircleSubtitleImg = null;
    target.detailCircleSubtitleText = null;
    target.detailCircleAll = null;
    target.detailCirclePersonImg = null;
    target.detailCirclePersonCount = null;
    target.detailCircleCommentImg = null;
    target.detailCircleCommentCount = null;
    target.detailCircleOnlineFloatButton = null;
    target.detailCircleOnlinePile = null;
    target.detailCircleOnlinePerson = null;
    target.detailCircleOnlinePoint = null;
    target.collapse = null;
    target.detailCircleIndicator = null;
    target.detailCircleIndicatorViewpager = null;
    target.detailCircleFloatButton = null;
    target.detailCircleFunctioinEditView = null;
    target.detailCircleFunctioinShare = null;
    target.groupMsgLayout = null;
    target.groupMsgImg = null;
    target.groupMsgTipsCount = null;
    target.groupMsgTipsLayout = null;
    target.soundVideoLayout = null;
    target.soundVideoImg = null;
    target.soundVideoTipsCount = null;
    target.soundVideoTipsLayout = null;
    target.playerLayout = null;
    target.playerImg = null;
    target.playerTipsCount = null;
    target.playerTipsLayout = null;
    target.scrollView = null;
    target.detailCircleItemDivLine = null;
    target.topContent = null;
    target.detailCircleIndicatorTitle = null;
    target.detailCircleIndicatorLayout = null;
    target.circleRecommendTitle = null;
    target.circleRecommendCount = null;
    target.circleRecommendGroup = null;
    target.recommendViewpager = null;
    target.flActivity = null;
    target.refreshLayout = null;

    // Removing each listener drops the view's reference back to the activity, and the binding's
    // own view fields are then nulled as well.
    startEditActivityView.setOnClickListener(null);
    startEditActivityView = null;
    startCircleSettingActivityView.setOnClickListener(null);
    startCircleSettingActivityView = null;
    shareCircleEventView.setOnClickListener(null);
    shareCircleEventView = null;
    startCirclePartyActivityView.setOnClickListener(null);
    startCirclePartyActivityView = null;
    onNewFeedClickView.setOnClickListener(null);
    onNewFeedClickView = null;
    outEventView.setOnClickListener(null);
    outEventView = null;
    subjuctAllEventView.setOnClickListener(null);
    subjuctAllEventView = null;
    updateCoverEventView.setOnClickListener(null);
    updateCoverEventView = null;
  }
}
