/*
 * Connects a PoiSelectAdapter.PoiViewHolder to its row layout: the constructor looks up the name,
 * address and selected-image views in the given source view and stores them on the holder, and
 * unbind clears those fields again. The stored target doubles as the bound marker, so each binding
 * can be unbound only once.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class PoiSelectAdapter$PoiViewHolder_ViewBinding implements Unbinder {
  private PoiSelectAdapter.PoiViewHolder target;

  @UiThread
  public PoiSelectAdapter$PoiViewHolder_ViewBinding(PoiSelectAdapter.PoiViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class; the quoted text names
    // the field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiSelectAdapter.PoiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.address = null;
    target.selectedImg = null;
  }
}
