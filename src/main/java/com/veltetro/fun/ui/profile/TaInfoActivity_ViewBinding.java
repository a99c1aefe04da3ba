/*
 * Connects a TaInfoActivity to its layout. The constructor looks up the toolbar, recycler view,
 * title text and refresh layout by id, casts each one to its field's type and stores it on the
 * activity; unbind later sets those same four fields back to null.
 */
package com.veltetro.fun.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TaInfoActivity_ViewBinding implements Unbinder {
  private TaInfoActivity target;

  @UiThread
  public TaInfoActivity_ViewBinding(TaInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // error names the field from the description string.
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    target.taRecyclerView = Utils.findRequiredViewAsType(source, R.id.ta_recycler_view, "field 'taRecyclerView'", RecyclerView.class);
    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaInfoActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taToolbar = null;
    target.taRecyclerView = null;
    target.taToolbarTitle = null;
    target.taSmartRefreshLayout = null;
  }
}
