/*
 * Binds the party detail screen's views from an inflated layout into the activity's fields, wires
 * nine clickable rows to the activity's handlers, and undoes all of it in unbind. The constructor
 * looks up each view by id under source. A missing id or a view of the wrong class throws at once,
 * with a message naming the field, and the method where there is one. Views that get a click
 * handler are also kept in this binding's own fields so unbind can detach their listeners. The
 * constructor runs once on the UI thread with a source that already contains the layout, and
 * unbind may run only once after it.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.fun.R;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class DetailPartyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterward marks the bindings as cleared, which is how a
   * second unbind is detected.
   */
  private DetailPartyActivity target;

  /**
   * Each of these fields holds the view whose click listener calls the handler in its name; they
   * are kept only so unbind can set those listeners back to null.
   */
  private View startUserProfileView;
  private View outEventView;
  private View showChoosePhotoView;
  private View startMembersActivityView;
  private View onLeavePartyClickedView;
  private View clearPartyMessagesView;
  private View onDissolveOrReportClickedView;
  private View startEditIntroActivityView;
  private View startEditNameActivityView;

  /**
   * Plain fields are filled with one findRequiredViewAsType call each, while clickable rows take
   * two steps so the error message can name both the field and the handler.
   */
  @UiThread
  public DetailPartyActivity_ViewBinding(final DetailPartyActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable view; it is overwritten by each findRequiredView
    // call before it is read.
    View view;
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    // findRequiredView checks only that the id exists, then castView checks the class; the same
    // view then goes into outEventView and gets its listener.
    view = Utils.findRequiredView(source, R.id.common_toolbar_left, "field 'commonToolbarLeft' and method 'outEvent'");
    target.commonToolbarLeft = Utils.castView(view, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    outEventView = view;
    // ButterKnife's debouncing listener ignores clicks on every debounced view until a runnable
    // posted during the first click has run, so a quick double tap calls outEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the constructor's final parameter, not the field, so it would still reach the
        // activity after unbind nulls this.target; that is why unbind removes every listener.
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // The whole head row opens the photo chooser; the image, title and arrow inside it, bound just
    // below, get no handler here.
    view = Utils.findRequiredView(source, R.id.detail_party_headlayout, "field 'detailPartyHeadlayout' and method 'showChoosePhoto'");
    target.detailPartyHeadlayout = Utils.castView(view, R.id.detail_party_headlayout, "field 'detailPartyHeadlayout'", RelativeLayout.class);
    showChoosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChoosePhoto();
      }
    });
    target.detailPartyHeadMainlayout = Utils.findRequiredViewAsType(source, R.id.detail_party_head_mainlayout, "field 'detailPartyHeadMainlayout'", RelativeLayout.class);
    target.detailPartyHeadImage = Utils.findRequiredViewAsType(source, R.id.detail_party_head_image, "field 'detailPartyHeadImage'", FCHeadImageView.class);
    target.detailPartyHeadTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_head_title, "field 'detailPartyHeadTitle'", TextView.class);
    target.detailPartyHeadArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_head_arrow, "field 'detailPartyHeadArrow'", ImageView.class);
    // Same two-step lookup as above; a tap anywhere on the name row calls startEditNameActivity.
    view = Utils.findRequiredView(source, R.id.detail_party_namelayout, "field 'detailPartyNamelayout' and method 'startEditNameActivity'");
    target.detailPartyNamelayout = Utils.castView(view, R.id.detail_party_namelayout, "field 'detailPartyNamelayout'", RelativeLayout.class);
    startEditNameActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditNameActivity();
      }
    });
    target.detailPartyNameTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_name_title, "field 'detailPartyNameTitle'", TextView.class);
    target.detailPartyNameText = Utils.findRequiredViewAsType(source, R.id.detail_party_name_text, "field 'detailPartyNameText'", TextView.class);
    target.detailPartyNameArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_name_arrow, "field 'detailPartyNameArrow'", ImageView.class);
    // The intro row is a LinearLayout rather than a RelativeLayout; castView throws if the layout
    // declares any other class for this id.
    view = Utils.findRequiredView(source, R.id.detail_party_introlayout, "field 'detailPartyIntrolayout' and method 'startEditIntroActivity'");
    target.detailPartyIntrolayout = Utils.castView(view, R.id.detail_party_introlayout, "field 'detailPartyIntrolayout'", LinearLayout.class);
    startEditIntroActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditIntroActivity();
      }
    });
    target.detailPartyIntroTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_intro_title, "field 'detailPartyIntroTitle'", TextView.class);
    target.detailPartyIntroDesc = Utils.findRequiredViewAsType(source, R.id.detail_party_intro_desc, "field 'detailPartyIntroDesc'", TextView.class);
    target.detailPartyIntroArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_intro_arrow, "field 'detailPartyIntroArrow'", ImageView.class);
    // A tap on the members row calls startMembersActivity; the count text and avatar pile inside
    // it are only bound, with no listener.
    view = Utils.findRequiredView(source, R.id.detail_party_memberslayout, "field 'detailPartyMemberslayout' and method 'startMembersActivity'");
    target.detailPartyMemberslayout = Utils.castView(view, R.id.detail_party_memberslayout, "field 'detailPartyMemberslayout'", RelativeLayout.class);
    startMembersActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMembersActivity();
      }
    });
    target.detailPartyMembersTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_members_title, "field 'detailPartyMembersTitle'", TextView.class);
    target.detailPartyMembersCount = Utils.findRequiredViewAsType(source, R.id.detail_party_members_count, "field 'detailPartyMembersCount'", TextView.class);
    target.detailPartyMembersArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_members_arrow, "field 'detailPartyMembersArrow'", ImageView.class);
    // Bound as the avatar row that overlaps member images; filling it is left to the activity.
    target.detailPartyMembersPileLayout = Utils.findRequiredViewAsType(source, R.id.detail_party_members_pilelayout, "field 'detailPartyMembersPileLayout'", PileLayout.class);
    // One handler, onDissolveOrReportClicked, serves the warning row whatever its title text
    // shows.
    view = Utils.findRequiredView(source, R.id.detail_party_warninglayout, "field 'detailPartyWarninglayout' and method 'onDissolveOrReportClicked'");
    target.detailPartyWarninglayout = Utils.castView(view, R.id.detail_party_warninglayout, "field 'detailPartyWarninglayout'", RelativeLayout.class);
    onDissolveOrReportClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDissolveOrReportClicked();
      }
    });
    target.detailPartyNamelayoutDivline = Utils.findRequiredView(source, R.id.detail_party_namelayout_divline, "field 'detailPartyNamelayoutDivline'");
    target.detailPartyHeadlayoutDivline = Utils.findRequiredView(source, R.id.detail_party_headlayout_divline, "field 'detailPartyHeadlayoutDivline'");
    target.detailPartyMemberslayoutDivline = Utils.findRequiredView(source, R.id.detail_party_memberslayout_divline, "field 'detailPartyMemberslayoutDivline'");
    target.detailPartyWarninglayoutOutText = Utils.findRequiredViewAsType(source, R.id.detail_party_warninglayout_out_text, "field 'detailPartyWarninglayoutOutText'", TextView.class);
    // detailPartyDelete is a TextView, and its click calls onLeavePartyClicked.
    view = Utils.findRequiredView(source, R.id.detail_party_delete, "field 'detailPartyDelete' and method 'onLeavePartyClicked'");
    target.detailPartyDelete = Utils.castView(view, R.id.detail_party_delete, "field 'detailPartyDelete'", TextView.class);
    onLeavePartyClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeavePartyClicked();
      }
    });
    target.detailPartyToplayoutDivLine = Utils.findRequiredView(source, R.id.detail_party_toplayout_div_line, "field 'detailPartyToplayoutDivLine'");
    // Both switches are bound with no listener here, so any reaction to toggling them has to be
    // set up by the activity.
    target.detailPartyToplayoutSwitch = Utils.findRequiredViewAsType(source, R.id.detail_party_toplayout_switch, "field 'detailPartyToplayoutSwitch'", IosSwitchView.class);
    target.detailPartyDisturbinglayoutDivLine = Utils.findRequiredView(source, R.id.detail_party_disturbinglayout_div_line, "field 'detailPartyDisturbinglayoutDivLine'");
    target.detailPartyDisturbinglayoutSwitch = Utils.findRequiredViewAsType(source, R.id.detail_party_disturbinglayout_switch, "field 'detailPartyDisturbinglayoutSwitch'", IosSwitchView.class);
    target.detailPartyWarninglayoutTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_warninglayout_title, "field 'detailPartyWarninglayoutTitle'", TextView.class);
    target.detailPartyWarninglayoutArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_warninglayout_arrow, "field 'detailPartyWarninglayoutArrow'", ImageView.class);
    target.detailPartyToplayout = Utils.findRequiredViewAsType(source, R.id.detail_party_toplayout, "field 'detailPartyToplayout'", RelativeLayout.class);
    target.detailPartyDisturbinglayout = Utils.findRequiredViewAsType(source, R.id.detail_party_disturbinglayout, "field 'detailPartyDisturbinglayout'", RelativeLayout.class);
    // The clear-record row calls clearPartyMessages; its arrow, bound next, has no handler.
    view = Utils.findRequiredView(source, R.id.detail_party_clearrecodelayout, "field 'detailPartyClearrecodelayout' and method 'clearPartyMessages'");
    target.detailPartyClearrecodelayout = Utils.castView(view, R.id.detail_party_clearrecodelayout, "field 'detailPartyClearrecodelayout'", RelativeLayout.class);
    clearPartyMessagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPartyMessages();
      }
    });
    target.detailPartyClearrecodelayoutArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_clearrecodelayout_arrow, "field 'detailPartyClearrecodelayoutArrow'", ImageView.class);
    // Last clickable row: a tap on the user row calls startUserProfile, and the four views bound
    // after it are display only.
    view = Utils.findRequiredView(source, R.id.detail_party_userlayout, "field 'detailPartyUserlayout' and method 'startUserProfile'");
    target.detailPartyUserlayout = Utils.castView(view, R.id.detail_party_userlayout, "field 'detailPartyUserlayout'", RelativeLayout.class);
    startUserProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startUserProfile();
      }
    });
    target.detailPartyUserHeadImage = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_image, "field 'detailPartyUserHeadImage'", FCHeadImageView.class);
    target.detailPartyUserHeadTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_title, "field 'detailPartyUserHeadTitle'", TextView.class);
    target.detailPartyUserHeadDesc = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_desc, "field 'detailPartyUserHeadDesc'", TextView.class);
    target.detailPartyUserHeadArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_arrow, "field 'detailPartyUserHeadArrow'", ImageView.class);
  }

  /**
   * Reads target into a local, throws if it is already null, and nulls the field before clearing
   * anything, so a later call fails fast instead of touching the activity again.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailPartyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set in the constructor is nulled here; a view added to the constructor
    // needs a matching line in this list, or the activity keeps a reference to it.
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.commonToolbarLeft = null;
    target.commonToolbarTitle = null;
    target.detailPartyHeadlayout = null;
    target.detailPartyHeadMainlayout = null;
    target.detailPartyHeadImage = null;
    target.detailPartyHeadTitle = null;
    target.detailPartyHeadArrow = null;
    target.detailPartyNamelayout = null;
    target.detailPartyNameTitle = null;
    target.detailPartyNameText = null;
    target.detailPartyNameArrow = null;
    target.detailPartyIntrolayout = null;
    target.detailPartyIntroTitle = null;
    target.detailPartyIntroDesc = null;
    target.detailPartyIntroArrow = null;
    target.detailPartyMemberslayout = null;
    target.detailPartyMembersTitle = null;
    target.detailPartyMembersCount = null;
    target.detailPartyMembersArrow = null;
    target.detailPartyMembersPileLayout = null;
    target.detailPartyWarninglayout = null;
    target.detailPartyNamelayoutDivline = null;
    target.detailPartyHeadlayoutDivline = null;
    target.detailPartyMemberslayoutDivline = null;
    target.detailPartyWarninglayoutOutText = null;
    target.detailPartyDelete = null;
    target.detailPartyToplayoutDivLine = null;
    target.detailPartyToplayoutSwitch = null;
    target.detailPartyDisturbinglayoutDivLine = null;
    target.detailPartyDisturbinglayoutSwitch = null;
    target.detailPartyWarninglayoutTitle = null;
    target.detailPartyWarninglayoutArrow = null;
    target.detailPartyToplayout = null;
    target.detailPartyDisturbinglayout = null;
    target.detailPartyClearrecodelayout = null;
    target.detailPartyClearrecodelayoutArrow = null;
    target.detailPartyUserlayout = null;
    target.detailPartyUserHeadImage = null;
    target.detailPartyUserHeadTitle = null;
    target.detailPartyUserHeadDesc = null;
    target.detailPartyUserHeadArrow = null;

    // Each listener is removed before its field is nulled, because the listener still holds the
    // activity through the captured constructor parameter. The order of these pairs differs from
    // the constructor, but each pair is independent of the others.
    startUserProfileView.setOnClickListener(null);
    startUserProfileView = null;
    outEventView.setOnClickListener(null);
    outEventView = null;
    showChoosePhotoView.setOnClickListener(null);
    showChoosePhotoView = null;
    startMembersActivityView.setOnClickListener(null);
    startMembersActivityView = null;
    onLeavePartyClickedView.setOnClickListener(null);
    onLeavePartyClickedView = null;
    clearPartyMessagesView.setOnClickListener(null);
    clearPartyMessagesView = null;
    onDissolveOrReportClickedView.setOnClickListener(null);
    onDissolveOrReportClickedView = null;
    startEditIntroActivityView.setOnClickListener(null);
    startEditIntroActivityView = null;
    startEditNameActivityView.setOnClickListener(null);
    startEditNameActivityView = null;
  }
}
