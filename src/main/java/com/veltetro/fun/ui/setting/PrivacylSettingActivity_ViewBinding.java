/*
 * Connects PrivacylSettingActivity's annotated fields to views found by id under a source view,
 * and clears them again on unbind. Butterknife's findRequiredView methods throw if an id is
 * absent, so the layout must contain every listed id.
 */
package com.veltetro.fun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.SettingItemView;

public class PrivacylSettingActivity_ViewBinding implements Unbinder {
  private PrivacylSettingActivity target;

  @UiThread
  public PrivacylSettingActivity_ViewBinding(PrivacylSettingActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception that is thrown when the view is
    // missing or has the wrong type.
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
    target.blackList = Utils.findRequiredViewAsType(source, R.id.black_list, "field 'blackList'", SettingItemView.class);
    target.notOtherSeeMyFocus = Utils.findRequiredViewAsType(source, R.id.not_other_see_my_focus, "field 'notOtherSeeMyFocus'", SettingItemView.class);
    target.notOtherSeeFocusMe = Utils.findRequiredViewAsType(source, R.id.not_other_see_focus_me, "field 'notOtherSeeFocusMe'", SettingItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacylSettingActivity target = this.target;
    // unbind can run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.setting1 = null;
    target.blackList = null;
    target.notOtherSeeMyFocus = null;
    target.notOtherSeeFocusMe = null;
  }
}
