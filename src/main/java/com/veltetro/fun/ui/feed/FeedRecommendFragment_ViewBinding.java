/*
 * Butter Knife binding for FeedRecommendFragment. The constructor finds the feed_list RecyclerView
 * and the refreshLayout SmartRefreshLayout in the root view and assigns them to the fragment's
 * fields. unbind nulls both fields.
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

public class FeedRecommendFragment_ViewBinding implements Unbinder {
  private FeedRecommendFragment target;

  @UiThread
  public FeedRecommendFragment_ViewBinding(FeedRecommendFragment target, View source) {
    this.target = target;

    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedRecommendFragment target = this.target;
    // The target reference is cleared first, so calling unbind twice throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedList = null;
    target.smartRefreshLayout = null;
  }
}
