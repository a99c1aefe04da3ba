/*
 * Connects a HeadViewHolder to its layout: the constructor finds the user_icon view inside source,
 * casts it to FCHeadImageView and stores it in the holder's userIcon field, and unbind later
 * clears that field again.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CircleBuddyHeadAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private CircleBuddyHeadAdapter.HeadViewHolder target;

  @UiThread
  public CircleBuddyHeadAdapter$HeadViewHolder_ViewBinding(
      CircleBuddyHeadAdapter.HeadViewHolder target, View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleBuddyHeadAdapter.HeadViewHolder target = this.target;
    // Because target is cleared first, unbind works only once; a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
  }
}
