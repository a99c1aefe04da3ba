/*
 * Connects BlcokingListActivity's view fields to views found by id in a source view. It routes
 * clicks on the right button, the cancel text and the back icon to the matching activity methods.
 * The three clickable views are kept in fields of their own, so unbind can detach their listeners
 * after the target's fields are cleared.
 */
package com.veltetro.fun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class BlcokingListActivity_ViewBinding implements Unbinder {
  private BlcokingListActivity target;

  private View rightBtnView;
  private View cancleView;
  private View backView;

  @UiThread
  public BlcokingListActivity_ViewBinding(final BlcokingListActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener, so the description names both;
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClicked'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    // DebouncingOnClickListener drops any click that arrives before the main thread has run the
    // task posted by the previous click, so a rapid double tap reaches onRightBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.blocking_list, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onCancleClicked'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", TextView.class);
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlcokingListActivity target = this.target;
    // A second unbind fails here, since target is nulled before anything else is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.cancle = null;
    target.back = null;

    // Detaching the listeners stops later clicks from calling into the released activity.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    cancleView.setOnClickListener(null);
    cancleView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
