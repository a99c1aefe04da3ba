/*
 * Finds the feed list and refresh layout in a root view and assigns them to the follow fragment.
 * Unbind nulls both fields and throws if it is called a second time.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedFollowFragment_ViewBinding implements Unbinder {
  private FeedFollowFragment target;

  @UiThread
  public FeedFollowFragment_ViewBinding(FeedFollowFragment target, View source) {
    this.target = target;

    // Either lookup fails at once if its id is missing or its view is of a different class.
    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedFollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedList = null;
    target.smartRefreshLayout = null;
  }
}
