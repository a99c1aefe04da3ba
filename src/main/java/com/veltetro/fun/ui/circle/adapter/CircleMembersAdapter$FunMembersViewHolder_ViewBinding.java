/*
 * Fills the avatar, name and container fields of a member row holder from the item view, and sets
 * them back to null on unbind. Since the first unbind clears target, a second call throws.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CircleMembersAdapter$FunMembersViewHolder_ViewBinding implements Unbinder {
  private CircleMembersAdapter.FunMembersViewHolder target;

  @UiThread
  public CircleMembersAdapter$FunMembersViewHolder_ViewBinding(
      CircleMembersAdapter.FunMembersViewHolder target, View source) {
    this.target = target;

    // If any of these ids is missing from the member row layout, the lookup throws while the
    // holder is being created.
    target.viewHead = Utils.findRequiredViewAsType(source, R.id.view_head, "field 'viewHead'", FCHeadImageView.class);
    target.viewName = Utils.findRequiredViewAsType(source, R.id.view_name, "field 'viewName'", TextView.class);
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the fields can still be cleared after the reference is dropped.
    CircleMembersAdapter.FunMembersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewHead = null;
    target.viewName = null;
    target.viewLayout = null;
  }
}
