/*
 * Binds the toolbar views, the list and the refresh layout of SubJectsCircleActivity by id, and
 * clears them again in unbind. The constructor throws if any id is missing from source or has the
 * wrong type. No click listeners are attached here, so unbind only nulls the fields.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubJectsCircleActivity_ViewBinding implements Unbinder {
  private SubJectsCircleActivity target;

  /**
   * Called on the UI thread with source holding all six ids. The divider is bound untyped, as a
   * plain View.
   */
  @UiThread
  public SubJectsCircleActivity_ViewBinding(SubJectsCircleActivity target, View source) {
    this.target = target;

    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarMenu = Utils.findRequiredViewAsType(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.subjectsCircleReclerview = Utils.findRequiredViewAsType(source, R.id.subjects_circle_reclerview, "field 'subjectsCircleReclerview'", RecyclerView.class);
    target.subjectsCircleRefreshlayout = Utils.findRequiredViewAsType(source, R.id.subjects_circle_refreshlayout, "field 'subjectsCircleRefreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubJectsCircleActivity target = this.target;
    // The first unbind nulls this.target, so a second call throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarTitle = null;
    target.commonToolbarMenu = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.subjectsCircleReclerview = null;
    target.subjectsCircleRefreshlayout = null;
  }
}
