/*
 * Connects an AboutActivity's view fields to views found by id in a source view and clears them
 * again on unbind. The target reference also records whether the binding is still live.
 */
package com.veltetro.fun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.SettingItemView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type; the quoted field name
    // is used in that error message.
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    target.kuaishanLogo = Utils.findRequiredViewAsType(source, R.id.kuaishan_logo, "field 'kuaishanLogo'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", ImageView.class);
    target.userPrivacy = Utils.findRequiredViewAsType(source, R.id.user_privacy, "field 'userPrivacy'", SettingItemView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", SettingItemView.class);
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails here, because the first one set target to null before it cleared the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.kuaishanLogo = null;
    target.appName = null;
    target.userPrivacy = null;
    target.version = null;
    target.setting1 = null;
  }
}
