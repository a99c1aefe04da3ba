/*
 * Connects a UserSetPhoneActivity to its layout. Required views are looked up in source by id and
 * stored in the activity's fields. Clicks on the fix button are routed to fixNumEvent through a
 * debouncing listener. unbind nulls those fields, detaches the listener, and can succeed only
 * once.
 */
package com.veltetro.fun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class UserSetPhoneActivity_ViewBinding implements Unbinder {
  private UserSetPhoneActivity target;

  /**
   * Holds the fix button so that unbind can remove its listener after the activity's own field has
   * been nulled.
   */
  private View fixView;

  @UiThread
  public UserSetPhoneActivity_ViewBinding(final UserSetPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.userSetphoneBackground = Utils.findRequiredViewAsType(source, R.id.user_setphone_background, "field 'userSetphoneBackground'", ImageView.class);
    target.userSetphoneTip = Utils.findRequiredViewAsType(source, R.id.user_setphone_tip, "field 'userSetphoneTip'", TextView.class);
    target.userSetphoneNumber = Utils.findRequiredViewAsType(source, R.id.user_setphone_number, "field 'userSetphoneNumber'", TextView.class);
    // The fix button is looked up once as a View, cast to TextView for userSetphoneFix, and then
    // reused for the listener. If the id is missing, the description names both bindings in the
    // error.
    view = Utils.findRequiredView(source, R.id.user_setphone_fix, "field 'userSetphoneFix' and method 'fixNumEvent'");
    target.userSetphoneFix = Utils.castView(view, R.id.user_setphone_fix, "field 'userSetphoneFix'", TextView.class);
    fixView = view;
    // Taps that arrive before the listener's posted re-enable step has run are ignored. A double
    // tap therefore calls fixNumEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fixNumEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSetPhoneActivity target = this.target;
    // Throws on a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.userSetphoneBackground = null;
    target.userSetphoneTip = null;
    target.userSetphoneNumber = null;
    target.userSetphoneFix = null;

    // The listener captures the activity, so it is cleared to drop that reference from the view.
    fixView.setOnClickListener(null);
    fixView = null;
  }
}
