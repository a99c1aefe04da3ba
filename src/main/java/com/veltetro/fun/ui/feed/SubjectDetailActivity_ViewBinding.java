/*
 * Wires the subject detail screen's views into a SubjectDetailActivity and later releases them,
 * using ButterKnife's Unbinder contract. The constructor looks up each required view in the source
 * hierarchy, casts it to the field's type and stores it on the activity. Four clickable views also
 * get debounced listeners that forward to the activity's newFeed, onTitleBack and shareEvent
 * methods. Those four views are kept in fields of this binding so that unbind can clear their
 * listeners after nulling every activity field. unbind may run only once per binding.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.veltetro.fun.base.view.PullRefreshNestedScrollView;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SubjectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; it becomes null after unbind, which is how a second unbind
   * call is detected.
   */
  private SubjectDetailActivity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners, because the
   * activity's own fields are nulled before that step.
   */
  private View joinImeView;

  private View toolbarBackView;

  private View toolbarMenuView;

  private View newSubjectFeedView;

  /**
   * Must run on the UI thread after the activity's layout exists in source. Any missing id, or a
   * view of the wrong class, makes the ButterKnife lookup throw with the quoted field description,
   * so the layout and these calls have to change together.
   */
  @UiThread
  public SubjectDetailActivity_ViewBinding(final SubjectDetailActivity target, View source) {
    this.target = target;

    View view;
    target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
    target.subjectContent = Utils.findRequiredViewAsType(source, R.id.subject_content, "field 'subjectContent'", TextView.class);
    target.subjectTitle = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subjectTitle'", TextView.class);
    target.subjectMember = Utils.findRequiredViewAsType(source, R.id.subject_member, "field 'subjectMember'", TextView.class);
    target.joinImeHead = Utils.findRequiredViewAsType(source, R.id.join_ime_head, "field 'joinImeHead'", FCHeadImageView.class);
    // Clickable views are fetched once as a plain View and then cast for the field, so the same
    // instance can both fill the field and be remembered for unbind.
    view = Utils.findRequiredView(source, R.id.join_ime, "field 'joinIme' and method 'newFeed'");
    target.joinIme = Utils.castView(view, R.id.join_ime, "field 'joinIme'", LinearLayout.class);
    joinImeView = view;
    // The debounced listener drops clicks that arrive in quick succession, so a burst of taps does
    // not call newFeed once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newFeed();
      }
    });
    target.collapse = Utils.findRequiredViewAsType(source, R.id.collapse, "field 'collapse'", CollapsingToolbarLayout.class);
    target.detailCircleIndicator = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator, "field 'detailCircleIndicator'", MagicIndicator.class);
    target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FunViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullRefreshNestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.detailCircleAppbarHeadBg = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_bg, "field 'detailCircleAppbarHeadBg'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack' and method 'onTitleBack'");
    target.detailCircleToolbarBack = Utils.castView(view, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleBack();
      }
    });
    target.detailCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title, "field 'detailCircleToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu' and method 'shareEvent'");
    target.detailCircleToolbarMenu = Utils.castView(view, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'", ImageView.class);
    toolbarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareEvent();
      }
    });
    target.detailCircleToolbarSearch = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_search, "field 'detailCircleToolbarSearch'", ImageView.class);
    target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
    target.detailCircleIndicatorTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_title, "field 'detailCircleIndicatorTitle'", MagicIndicator.class);
    // This is a second entry point to newFeed: both this button and the join_ime row end in the
    // same activity method.
    view = Utils.findRequiredView(source, R.id.new_subject_feed, "field 'newSubjectFeed' and method 'newFeed'");
    target.newSubjectFeed = Utils.castView(view, R.id.new_subject_feed, "field 'newSubjectFeed'", ImageView.class);
    newSubjectFeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newFeed();
      }
    });
    target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
  }

  /**
   * Releases the activity's view references so the activity no longer holds the bound views;
   * callers must call it at most once.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubjectDetailActivity target = this.target;
    // target is cleared before the field work, so a repeated call fails here with
    // IllegalStateException instead of touching listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailCircleAppbarHead = null;
    target.subjectContent = null;
    target.subjectTitle = null;
    target.subjectMember = null;
    target.joinImeHead = null;
    target.joinIme = null;
    target.collapse = null;
    target.detailCircleIndicator = null;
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
    target.newSubjectFeed = null;
    target.flActivity = null;

    // Listeners are removed from the kept views because each anonymous listener captures target;
    // if they stayed attached, the views would keep the activity reachable.
    joinImeView.setOnClickListener(null);
    joinImeView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;
    newSubjectFeedView.setOnClickListener(null);
    newSubjectFeedView = null;
  }
}
