/*
 * Binds the single RecyclerView field of FeedAdapter.RecommendListHolder to recommend_list and
 * clears it in unbind, which throws IllegalStateException if the binding was already cleared.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class FeedAdapter$RecommendListHolder_ViewBinding implements Unbinder {
  private FeedAdapter.RecommendListHolder target;

  @UiThread
  public FeedAdapter$RecommendListHolder_ViewBinding(FeedAdapter.RecommendListHolder target,
      View source) {
    this.target = target;

    // Throws if recommend_list is missing or is not a RecyclerView. The holder sets a horizontal
    // layout manager on this field in its own constructor.
    target.recommendList = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recommendList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.RecommendListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendList = null;
  }
}
