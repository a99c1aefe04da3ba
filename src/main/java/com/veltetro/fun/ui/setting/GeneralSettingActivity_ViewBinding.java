/*
 * Connects GeneralSettingActivity's toolbar, divider, three setting rows and container to views
 * found by id in a source view, and nulls them on unbind.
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

public class GeneralSettingActivity_ViewBinding implements Unbinder {
  private GeneralSettingActivity target;

  @UiThread
  public GeneralSettingActivity_ViewBinding(GeneralSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, so the
    // layout must contain all six ids.
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    target.playVideo = Utils.findRequiredViewAsType(source, R.id.play_video, "field 'playVideo'", SettingItemView.class);
    target.waterImg = Utils.findRequiredViewAsType(source, R.id.water_img, "field 'waterImg'", SettingItemView.class);
    target.shakeScreen = Utils.findRequiredViewAsType(source, R.id.shake_screen, "field 'shakeScreen'", SettingItemView.class);
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralSettingActivity target = this.target;
    // unbind works once; target is cleared before the fields, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.playVideo = null;
    target.waterImg = null;
    target.shakeScreen = null;
    target.setting1 = null;
  }
}
