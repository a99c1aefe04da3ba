/*
 * Connects the circle search screen's list and refresh layout fields to their views by id, and
 * clears both in unbind. unbind also drops the stored target, so a second call throws.
 */
package com.veltetro.fun.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleSearchFragment_ViewBinding implements Unbinder {
  private CircleSearchFragment target;

  @UiThread
  public CircleSearchFragment_ViewBinding(CircleSearchFragment target, View source) {
    this.target = target;

    // Fails when the layout lacks the id, and the quoted field name is used in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.smartRefreshLayout = null;
  }
}
