/*
 * Connects a UserBindAccountActivity to its layout. It looks up the toolbar, icon and switch views
 * in source by id and stores them in the activity's fields, and unbind nulls the same nine fields.
 * No click listeners are attached here; the activity attaches the switch listeners itself in
 * setupListeners, which runs after this binding in onCreate.
 */
package com.veltetro.fun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.fun.R;

public class UserBindAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw.
   */
  private UserBindAccountActivity target;

  @UiThread
  public UserBindAccountActivity_ViewBinding(UserBindAccountActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the field, when its id is missing from source. A layout mismatch
    // is therefore reported at bind time rather than at first use of the field.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.userAccountWx = Utils.findRequiredViewAsType(source, R.id.user_account_wx, "field 'userAccountWx'", ImageView.class);
    target.userAccountQq = Utils.findRequiredViewAsType(source, R.id.user_account_qq, "field 'userAccountQq'", ImageView.class);
    target.userAccountWb = Utils.findRequiredViewAsType(source, R.id.user_account_wb, "field 'userAccountWb'", ImageView.class);
    target.userBindWxSwith = Utils.findRequiredViewAsType(source, R.id.user_bind_wx_swith, "field 'userBindWxSwith'", IosSwitchView.class);
    target.userBindQqSwith = Utils.findRequiredViewAsType(source, R.id.user_bind_qq_swith, "field 'userBindQqSwith'", IosSwitchView.class);
    target.userBindWbSwith = Utils.findRequiredViewAsType(source, R.id.user_bind_wb_swith, "field 'userBindWbSwith'", IosSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBindAccountActivity target = this.target;
    // Because target is cleared before the fields, unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.userAccountWx = null;
    target.userAccountQq = null;
    target.userAccountWb = null;
    target.userBindWxSwith = null;
    target.userBindQqSwith = null;
    target.userBindWbSwith = null;
  }
}
