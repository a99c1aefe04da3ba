/*
 * Connects a UserAccountActivity to its layout. The constructor looks up each required view in
 * source by id and stores it in the matching activity field. It also routes clicks on the phone,
 * password and bind rows to setPhoneClickEvent, setPasswordClickEvent and bindClickEvent. unbind
 * reverses this: it nulls every field it set and detaches the three row listeners. The constructor
 * runs on the UI thread before the activity reads those fields, and unbind can succeed only once
 * per binding.
 */
package com.veltetro.fun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class UserAccountActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private UserAccountActivity target;

  /**
   * This field and the next two keep the clickable row views. They let unbind detach the row
   * listeners even after the activity's own references to the same views have been nulled.
   */
  private View phoneLayoutView;

  private View passwordLayoutView;

  private View bindLayoutView;

  @UiThread
  public UserAccountActivity_ViewBinding(final UserAccountActivity target, View source) {
    this.target = target;

    // This scratch reference is reused for each clickable row. Each row is looked up as a plain
    // View, then cast for the field, then given a listener.
    View view;
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.userAccountPhoneArrow = Utils.findRequiredViewAsType(source, R.id.user_account_phone_arrow, "field 'userAccountPhoneArrow'", ImageView.class);
    target.userAccountPhone = Utils.findRequiredViewAsType(source, R.id.user_account_phone, "field 'userAccountPhone'", TextView.class);
    target.userAccountPasswordArrow = Utils.findRequiredViewAsType(source, R.id.user_account_password_arrow, "field 'userAccountPasswordArrow'", ImageView.class);
    target.userAccountPassword = Utils.findRequiredViewAsType(source, R.id.user_account_password, "field 'userAccountPassword'", TextView.class);
    target.userAccountBindArrow = Utils.findRequiredViewAsType(source, R.id.user_account_bind_arrow, "field 'userAccountBindArrow'", ImageView.class);
    target.userAccountBindWB = Utils.findRequiredViewAsType(source, R.id.user_account_bind_WB, "field 'userAccountBindWB'", ImageView.class);
    target.userAccountBindQQ = Utils.findRequiredViewAsType(source, R.id.user_account_bind_QQ, "field 'userAccountBindQQ'", ImageView.class);
    target.userAccountBindWX = Utils.findRequiredViewAsType(source, R.id.user_account_bind_WX, "field 'userAccountBindWX'", ImageView.class);
    // The lookup fails when the id is absent from source, rather than returning null. The
    // description names both the field and the click method, so the error shows which binding
    // broke.
    view = Utils.findRequiredView(source, R.id.user_account_phone_layout, "field 'userAccountPhoneLayout' and method 'setPhoneClickEvent'");
    target.userAccountPhoneLayout = Utils.castView(view, R.id.user_account_phone_layout, "field 'userAccountPhoneLayout'", RelativeLayout.class);
    phoneLayoutView = view;
    // The debouncing listener ignores further taps until its posted re-enable step has run. A
    // quick double tap therefore does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPhoneClickEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_account_password_layout, "field 'userAccountPasswordLayout' and method 'setPasswordClickEvent'");
    target.userAccountPasswordLayout = Utils.castView(view, R.id.user_account_password_layout, "field 'userAccountPasswordLayout'", RelativeLayout.class);
    passwordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPasswordClickEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_account_bind_layout, "field 'userAccountBindLayout' and method 'bindClickEvent'");
    target.userAccountBindLayout = Utils.castView(view, R.id.user_account_bind_layout, "field 'userAccountBindLayout'", RelativeLayout.class);
    bindLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindClickEvent();
      }
    });
    target.userAccountPasswordTitle = Utils.findRequiredViewAsType(source, R.id.user_account_password_title, "field 'userAccountPasswordTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAccountActivity target = this.target;
    // A binding can be released only once. Because target is cleared before the fields, a repeated
    // call fails here instead of touching an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.userAccountPhoneArrow = null;
    target.userAccountPhone = null;
    target.userAccountPasswordArrow = null;
    target.userAccountPassword = null;
    target.userAccountBindArrow = null;
    target.userAccountBindWB = null;
    target.userAccountBindQQ = null;
    target.userAccountBindWX = null;
    target.userAccountPhoneLayout = null;
    target.userAccountPasswordLayout = null;
    target.userAccountBindLayout = null;
    target.userAccountPasswordTitle = null;

    // Each listener captures the activity as target. The listeners are removed so the views no
    // longer keep the activity reachable.
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    passwordLayoutView.setOnClickListener(null);
    passwordLayoutView = null;
    bindLayoutView.setOnClickListener(null);
    bindLayoutView = null;
  }
}
