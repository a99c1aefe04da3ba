/*
 * Connects SettingActivity's annotated fields to views found by id under a source view, and
 * attaches the quit click handler. unbind nulls the fields and detaches the handler. Butterknife's
 * findRequiredView methods throw when an id is absent, so the layout must contain every listed id.
 * The quit view is kept in its own field because it is not an activity field, and unbind still
 * needs it to remove the listener.
 */
package com.veltetro.fun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.SettingItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so that unbind can clear the click listener on the quit view.
   */
  private View quitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    target.msgNotify = Utils.findRequiredViewAsType(source, R.id.msg_notify, "field 'msgNotify'", SettingItemView.class);
    target.general = Utils.findRequiredViewAsType(source, R.id.general, "field 'general'", SettingItemView.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", SettingItemView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", SettingItemView.class);
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", SettingItemView.class);
    target.userAgreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'userAgreement'", SettingItemView.class);
    target.setting2 = Utils.findRequiredViewAsType(source, R.id.setting_2, "field 'setting2'", LinearLayout.class);
    target.clearCache = Utils.findRequiredViewAsType(source, R.id.clear_cache, "field 'clearCache'", SettingItemView.class);
    target.shareToFriends = Utils.findRequiredViewAsType(source, R.id.share_to_friends, "field 'shareToFriends'", SettingItemView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", SettingItemView.class);
    target.setting3 = Utils.findRequiredViewAsType(source, R.id.setting_3, "field 'setting3'", LinearLayout.class);
    // The description names the method rather than a field, because this view is found only to
    // attach the quit handler.
    view = Utils.findRequiredView(source, R.id.quit, "method 'quit'");
    quitView = view;
    // DebouncingOnClickListener ignores taps that come too close together, so a rapid double tap
    // calls quit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.msgNotify = null;
    target.general = null;
    target.privacy = null;
    target.account = null;
    target.setting1 = null;
    target.about = null;
    target.userAgreement = null;
    target.setting2 = null;
    target.clearCache = null;
    target.shareToFriends = null;
    target.star = null;
    target.setting3 = null;

    // Removing the listener stops later taps from calling quit on an activity whose bindings are
    // cleared.
    quitView.setOnClickListener(null);
    quitView = null;
  }
}
