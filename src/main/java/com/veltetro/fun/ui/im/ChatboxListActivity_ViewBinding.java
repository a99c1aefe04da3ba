/*
 * Binds the five view fields of ChatboxListActivity by id from a source view, and fails if a view
 * is missing or has the wrong type. unbind nulls those fields and can run only once.
 */
package com.veltetro.fun.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatboxListActivity_ViewBinding implements Unbinder {
  private ChatboxListActivity target;

  @UiThread
  public ChatboxListActivity_ViewBinding(ChatboxListActivity target, View source) {
    this.target = target;

    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    target.taToolbarDivLine = Utils.findRequiredView(source, R.id.ta_toolbar_div_line, "field 'taToolbarDivLine'");
    target.taRecyclerView = Utils.findRequiredViewAsType(source, R.id.ta_recycler_view, "field 'taRecyclerView'", ChatboxRecyclerView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatboxListActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taToolbarTitle = null;
    target.taToolbar = null;
    target.taToolbarDivLine = null;
    target.taRecyclerView = null;
    target.taSmartRefreshLayout = null;
  }
}
