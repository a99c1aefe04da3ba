/*
 * Looks up the views of an inflated settings layout by id, stores them in the fields of a
 * SettingsCircleProfileActivity, and wires five clickable rows to that activity's handler methods.
 * The constructor does all the binding. Each lookup casts to the field's declared type, and a
 * missing id or a wrong type makes the Utils call throw with the quoted field description in its
 * message. The five clicked views are also kept in this class's own fields, so unbind can later
 * null every activity field and detach those listeners. unbind works once; a second call throws.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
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
import com.veltetro.fun.ui.circle.widget.view.ExpandTextView;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class SettingsCircleProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private SettingsCircleProfileActivity target;

  /**
   * Held only so unbind can remove the click listener placed on the creator head view.
   */
  private View headView;

  /**
   * Held only so unbind can detach the listener that calls startMembersActivity.
   */
  private View membersHeadView;

  /**
   * Held only so unbind can detach the listener that calls startEditNameActivity.
   */
  private View cardLayoutView;

  /**
   * Held only so unbind can detach the listener that calls onHighSettingsClicked.
   */
  private View highSettingLayoutView;

  /**
   * Held only so unbind can detach the listener that calls onQuitCircleClicked.
   */
  private View deleteView;

  /**
   * Must run on the UI thread with source already holding every id listed here, because each
   * lookup is required and throws if the view is absent. The target parameter is final because the
   * click listeners below capture it directly rather than reading this.target.
   */
  @UiThread
  public SettingsCircleProfileActivity_ViewBinding(final SettingsCircleProfileActivity target,
      View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it is found untyped, cast for the field,
    // saved in a holder field, then given its listener.
    View view;
    target.mPersonCount = Utils.findRequiredViewAsType(source, R.id.settings_circle_person_count, "field 'mPersonCount'", TextView.class);
    target.mArticleCount = Utils.findRequiredViewAsType(source, R.id.settings_circle_article_count, "field 'mArticleCount'", TextView.class);
    target.mHeadlayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_headlayout, "field 'mHeadlayout'", LinearLayout.class);
    // The description names both the field and the click method, so a missing view reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.settings_circle_head, "field 'mHead' and method 'clickCreatorHead'");
    target.mHead = Utils.castView(view, R.id.settings_circle_head, "field 'mHead'", FCHeadImageView.class);
    headView = view;
    // The debouncing listener collapses rapid repeat clicks, so one burst of taps calls
    // clickCreatorHead once rather than opening its target repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCreatorHead();
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.settings_circle_name, "field 'mName'", TextView.class);
    target.mMembersCount = Utils.findRequiredViewAsType(source, R.id.settings_circle_members_count, "field 'mMembersCount'", TextView.class);
    // Same four-step pattern as the head view: find, cast to RelativeLayout, remember for unbind,
    // attach a click that starts the members screen.
    view = Utils.findRequiredView(source, R.id.settings_circle_members_head, "field 'mMembersHead' and method 'startMembersActivity'");
    target.mMembersHead = Utils.castView(view, R.id.settings_circle_members_head, "field 'mMembersHead'", RelativeLayout.class);
    membersHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMembersActivity();
      }
    });
    target.mMembersRecyclerview = Utils.findRequiredViewAsType(source, R.id.settings_circle_members_recyclerview, "field 'mMembersRecyclerview'", RecyclerView.class);
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.settings_circle_card_name, "field 'mCardName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settings_circle_card_layout, "field 'mCardLayout' and method 'startEditNameActivity'");
    target.mCardLayout = Utils.castView(view, R.id.settings_circle_card_layout, "field 'mCardLayout'", RelativeLayout.class);
    cardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startEditNameActivity();
      }
    });
    target.mArticleNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.settings_circle_article_notice_switch, "field 'mArticleNoticeSwitch'", IosSwitchView.class);
    target.mOnlineNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.settings_circle_online_notice_switch, "field 'mOnlineNoticeSwitch'", IosSwitchView.class);
    view = Utils.findRequiredView(source, R.id.settings_circle_high_setting_layout, "field 'mHighSettingLayout' and method 'onHighSettingsClicked'");
    target.mHighSettingLayout = Utils.castView(view, R.id.settings_circle_high_setting_layout, "field 'mHighSettingLayout'", RelativeLayout.class);
    highSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHighSettingsClicked();
      }
    });
    // The row stored as mDelete is wired to onQuitCircleClicked; the field name and the handler
    // name differ, so search by both when tracing this row.
    view = Utils.findRequiredView(source, R.id.settings_circle_delete, "field 'mDelete' and method 'onQuitCircleClicked'");
    target.mDelete = Utils.castView(view, R.id.settings_circle_delete, "field 'mDelete'", RelativeLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuitCircleClicked();
      }
    });
    // From here on the bindings are fields only, with no listeners, so unbind needs no holder
    // field for them.
    target.settingsCircleToolbar = Utils.findRequiredViewAsType(source, R.id.settings_circle_toolbar, "field 'settingsCircleToolbar'", Toolbar.class);
    target.settingsCircleDesc = Utils.findRequiredViewAsType(source, R.id.settings_circle_desc, "field 'settingsCircleDesc'", TextView.class);
    target.settingsHighText = Utils.findRequiredViewAsType(source, R.id.settings_circle_high_setting_text, "field 'settingsHighText'", TextView.class);
    // Bound with findRequiredView and no type, so the field receives a plain View with no cast
    // check.
    target.settingsCircleMembersDivLine = Utils.findRequiredView(source, R.id.settings_circle_members_div_line, "field 'settingsCircleMembersDivLine'");
    target.settingsCircleHeadArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_head_arrow, "field 'settingsCircleHeadArrow'", ImageView.class);
    target.settingsCirclePerson = Utils.findRequiredViewAsType(source, R.id.settings_circle_person, "field 'settingsCirclePerson'", TextView.class);
    target.settingsCircleArticle = Utils.findRequiredViewAsType(source, R.id.settings_circle_article, "field 'settingsCircleArticle'", TextView.class);
    target.settingsCircleDescTitle = Utils.findRequiredViewAsType(source, R.id.settings_circle_desc_title, "field 'settingsCircleDescTitle'", TextView.class);
    target.settingsCircleDescTextview = Utils.findRequiredViewAsType(source, R.id.settings_circle_desc_textview, "field 'settingsCircleDescTextview'", ExpandTextView.class);
    target.settingsCircleDesclayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_desclayout, "field 'settingsCircleDesclayout'", LinearLayout.class);
    target.settingsCircleMembersArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_members_arrow, "field 'settingsCircleMembersArrow'", ImageView.class);
    target.settingsCircleQrcodeArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_qrcode_arrow, "field 'settingsCircleQrcodeArrow'", ImageView.class);
    target.settingsCircleQrcodeImg = Utils.findRequiredViewAsType(source, R.id.settings_circle_qrcode_img, "field 'settingsCircleQrcodeImg'", ImageView.class);
    target.settingsCircleMainLayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_main_layout, "field 'settingsCircleMainLayout'", ConstraintLayout.class);
    target.settingsCircleCardArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_card_arrow, "field 'settingsCircleCardArrow'", ImageView.class);
    target.settingsCircleArticleNoticeLayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_article_notice_layout, "field 'settingsCircleArticleNoticeLayout'", RelativeLayout.class);
    target.settingsCircleOnlineNoticeLayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_online_notice_layout, "field 'settingsCircleOnlineNoticeLayout'", RelativeLayout.class);
    target.settingsCircleSwitchLayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_switch_layout, "field 'settingsCircleSwitchLayout'", ConstraintLayout.class);
    target.settingsCircleSettingArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_setting_arrow, "field 'settingsCircleSettingArrow'", ImageView.class);
    // These three divider views and the one below are likewise untyped View lookups.
    target.settingsCircleDivLayout = Utils.findRequiredView(source, R.id.settings_circle_div_layout, "field 'settingsCircleDivLayout'");
    target.settingsCircleDivDesclayout = Utils.findRequiredView(source, R.id.settings_circle_div_desclayout, "field 'settingsCircleDivDesclayout'");
    target.settingsCircleMainDivDesclayout = Utils.findRequiredView(source, R.id.settings_circle_main_div_desclayout, "field 'settingsCircleMainDivDesclayout'");
    target.settingsCircleSwitchDivLine = Utils.findRequiredView(source, R.id.settings_circle_switch_div_line, "field 'settingsCircleSwitchDivLine'");
  }

  /**
   * Releases the view references so the activity no longer holds views after unbinding. The
   * listeners are removed last, using the holder fields that the constructor filled.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingsCircleProfileActivity target = this.target;
    // Guards against a second unbind: the first call leaves this.target null, so any repeat call
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even a call that fails partway leaves the binding
    // marked as spent.
    this.target = null;

    // Every field the constructor assigned is set back to null, in the same order, so nothing is
    // left pointing at the old view tree.
    target.mPersonCount = null;
    target.mArticleCount = null;
    target.mHeadlayout = null;
    target.mHead = null;
    target.mName = null;
    target.mMembersCount = null;
    target.mMembersHead = null;
    target.mMembersRecyclerview = null;
    target.mCardName = null;
    target.mCardLayout = null;
    target.mArticleNoticeSwitch = null;
    target.mOnlineNoticeSwitch = null;
    target.mHighSettingLayout = null;
    target.mDelete = null;
    target.settingsCircleToolbar = null;
    target.settingsCircleDesc = null;
    target.settingsHighText = null;
    target.settingsCircleMembersDivLine = null;
    target.settingsCircleHeadArrow = null;
    target.settingsCirclePerson = null;
    target.settingsCircleArticle = null;
    target.settingsCircleDescTitle = null;
    target.settingsCircleDescTextview = null;
    target.settingsCircleDesclayout = null;
    target.settingsCircleMembersArrow = null;
    target.settingsCircleQrcodeArrow = null;
    target.settingsCircleQrcodeImg = null;
    target.settingsCircleMainLayout = null;
    target.settingsCircleCardArrow = null;
    target.settingsCircleArticleNoticeLayout = null;
    target.settingsCircleOnlineNoticeLayout = null;
    target.settingsCircleSwitchLayout = null;
    target.settingsCircleSettingArrow = null;
    target.settingsCircleDivLayout = null;
    target.settingsCircleDivDesclayout = null;
    target.settingsCircleMainDivDesclayout = null;
    target.settingsCircleSwitchDivLine = null;

    // Each listener captured the activity, so leaving it on the view would keep the activity
    // reachable through the views. The holder fields are nulled after detaching.
    headView.setOnClickListener(null);
    headView = null;
    membersHeadView.setOnClickListener(null);
    membersHeadView = null;
    cardLayoutView.setOnClickListener(null);
    cardLayoutView = null;
    highSettingLayoutView.setOnClickListener(null);
    highSettingLayoutView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
