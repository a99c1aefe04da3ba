/*
 * Binds the RecyclerView and root ConstraintLayout of CirclePartyContentFragment by resource ID,
 * checking each view's type. unbind nulls both fields and can run only once.
 */
package com.veltetro.fun.ui.circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class CirclePartyContentFragment_ViewBinding implements Unbinder {
  private CirclePartyContentFragment target;

  @UiThread
  public CirclePartyContentFragment_ViewBinding(CirclePartyContentFragment target, View source) {
    this.target = target;

    target.partyContentRecyclerview = Utils.findRequiredViewAsType(source, R.id.party_content_recyclerview, "field 'partyContentRecyclerview'", RecyclerView.class);
    target.partyContentRoot = Utils.findRequiredViewAsType(source, R.id.party_content_root, "field 'partyContentRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CirclePartyContentFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partyContentRecyclerview = null;
    target.partyContentRoot = null;
  }
}
