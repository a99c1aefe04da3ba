/*
 * Binds the four views of a user row to the holder's fields by id and clears them again in unbind.
 * Each view is looked up in the row view and cast to its field's type. unbind nulls the same
 * fields and the stored target, so a second call throws instead of clearing twice.
 */
package com.veltetro.fun.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class UserListAdapter$UserViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only until unbind, which uses a null value here to detect that the bindings are
   * already cleared.
   */
  private UserListAdapter.UserViewHolder target;

  @UiThread
  public UserListAdapter$UserViewHolder_ViewBinding(UserListAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the layout lacks the id, and its error message uses the
    // quoted field name.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserListAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.name = null;
    target.signatureText = null;
    target.followBtn = null;
  }
}
