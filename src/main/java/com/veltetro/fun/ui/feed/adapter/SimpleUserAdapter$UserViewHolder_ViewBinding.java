/*
 * Attaches a user row's avatar and name views to the holder's userHead and userName fields and
 * sets both back to null on unbind. The first unbind drops the target reference, so a second call
 * throws.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class SimpleUserAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private SimpleUserAdapter.UserViewHolder target;

  @UiThread
  public SimpleUserAdapter$UserViewHolder_ViewBinding(SimpleUserAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or its view is not an FCHeadImageView, so a mismatched layout
    // fails at bind time rather than later.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleUserAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.userName = null;
  }
}
