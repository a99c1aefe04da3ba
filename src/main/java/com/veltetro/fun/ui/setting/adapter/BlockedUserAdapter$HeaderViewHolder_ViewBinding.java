package com.veltetro.fun.ui.setting.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

/**
 * Binds the header row's text view into the field named headerName. The id must exist as a TextView,
 * and a second unbind throws.
 */
public class BlockedUserAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private BlockedUserAdapter.HeaderViewHolder target;

  @UiThread
  public BlockedUserAdapter$HeaderViewHolder_ViewBinding(BlockedUserAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.headerName = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'headerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedUserAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerName = null;
  }
}
