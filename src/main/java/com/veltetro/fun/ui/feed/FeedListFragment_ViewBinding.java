/*
 * Butter Knife binding for FeedListFragment. The constructor finds the RecyclerView with id
 * feed_list in the given root view and stores it in the fragment's feedList field. unbind clears
 * that field and drops the fragment reference.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class FeedListFragment_ViewBinding implements Unbinder {
  private FeedListFragment target;

  @UiThread
  public FeedListFragment_ViewBinding(FeedListFragment target, View source) {
    this.target = target;

    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedListFragment target = this.target;
    // target is nulled before the field is cleared, so a second unbind call finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedList = null;
  }
}
