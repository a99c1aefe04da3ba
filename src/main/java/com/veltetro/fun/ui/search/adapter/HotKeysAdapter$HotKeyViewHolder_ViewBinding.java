/*
 * Attaches the hot_point view of a hot-key row to its holder's field, and throws at bind time if
 * the view is missing or not a FrecsoIconTextBtn. unbind nulls the field and throws if it is
 * called again.
 */
package com.veltetro.fun.ui.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.FrecsoIconTextBtn;

public class HotKeysAdapter$HotKeyViewHolder_ViewBinding implements Unbinder {
  private HotKeysAdapter.HotKeyViewHolder target;

  @UiThread
  public HotKeysAdapter$HotKeyViewHolder_ViewBinding(HotKeysAdapter.HotKeyViewHolder target, View source) {
    this.target = target;

    target.hotPoint = Utils.findRequiredViewAsType(source, R.id.hot_point, "field 'hotPoint'", FrecsoIconTextBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotKeysAdapter.HotKeyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotPoint = null;
  }
}
