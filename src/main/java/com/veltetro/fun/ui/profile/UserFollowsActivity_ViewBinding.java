/*
 * Binds the toolbar, title, divider, recycler view and refresh layout of a UserFollowsActivity
 * from its inflated root, and nulls them in unbind. Construction belongs on the UI thread after
 * setContentView. A missing id makes the required lookup throw, naming the field. Because the
 * target reference is cleared on the first unbind, a second call throws.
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

public class UserFollowsActivity_ViewBinding implements Unbinder {
  private UserFollowsActivity target;

  /**
   * Each lookup's message string names the field so a missing view in the layout is easy to trace.
   */
  @UiThread
  public UserFollowsActivity_ViewBinding(UserFollowsActivity target, View source) {
    this.target = target;

    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    target.taToolbarDivLine = Utils.findRequiredView(source, R.id.ta_toolbar_div_line, "field 'taToolbarDivLine'");
    target.taRecyclerView = Utils.findRequiredViewAsType(source, R.id.ta_recycler_view, "field 'taRecyclerView'", RecyclerView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is taken into a local and the field nulled before the view fields are cleared,
    // which makes a repeated unbind fail fast.
    UserFollowsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taToolbarTitle = null;
    target.taToolbar = null;
    target.taToolbarDivLine = null;
    target.taRecyclerView = null;
    target.taSmartRefreshLayout = null;
  }
}
