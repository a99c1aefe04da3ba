/*
 * Wires ImDongtaiFragment's list and refresh layout fields to views from the given root. Unbind
 * releases them so the fragment no longer holds its views.
 */
package com.veltetro.fun.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ImDongtaiFragment_ViewBinding implements Unbinder {
  private ImDongtaiFragment target;

  @UiThread
  public ImDongtaiFragment_ViewBinding(ImDongtaiFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has a different type.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImDongtaiFragment target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.smartRefreshLayout = null;
  }
}
