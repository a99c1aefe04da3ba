/*
 * Wires a header row holder to its view when the holder is built, and clears that field again on
 * unbind.
 */
package com.veltetro.fun.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

/**
 * Binds header_name to headerName, the only view of a header row. The lookup is required.
 */
public class TaInfoAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private TaInfoAdapter.HeaderViewHolder target;

  @UiThread
  public TaInfoAdapter$HeaderViewHolder_ViewBinding(TaInfoAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.headerName = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'headerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaInfoAdapter.HeaderViewHolder target = this.target;
    // Once unbind has run, target is null, so calling it again throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerName = null;
  }
}
