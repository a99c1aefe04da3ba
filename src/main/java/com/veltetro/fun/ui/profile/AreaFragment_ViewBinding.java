/*
 * Binds AreaFragment's list field to the required RecyclerView with the list id under the given
 * root, and unbind sets it back to null. unbind can run only once; a second call throws because
 * the target has already been cleared.
 */
package com.veltetro.fun.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class AreaFragment_ViewBinding implements Unbinder {
  private AreaFragment target;

  @UiThread
  public AreaFragment_ViewBinding(AreaFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
