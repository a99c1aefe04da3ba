/*
 * Butter Knife binding for LocationSelectActivity. The constructor finds each required view by id
 * and assigns it to the activity's field. It also wires the two cancel views to onCancleClicked
 * and onCancleSearchClicked. unbind nulls the fields and removes both click listeners. The two
 * clickable views are also kept in this object, because the activity's fields are nulled before
 * the listeners are removed. A second unbind throws IllegalStateException.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.xw.repo.XEditText;

public class LocationSelectActivity_ViewBinding implements Unbinder {
  private LocationSelectActivity target;

  private View cancleView;

  private View cancleSearchView;

  @UiThread
  public LocationSelectActivity_ViewBinding(final LocationSelectActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, because the same view fills a field and also gets
    // a click listener. The description names both uses, so an error for a missing id mentions
    // each.
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onCancleClicked'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", TextView.class);
    cancleView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to
    // onCancleClicked. target is final so this anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleClicked();
      }
    });
    // These views have no click handlers, so they are found and cast in one call.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.cancle_search, "field 'cancleSearch' and method 'onCancleSearchClicked'");
    target.cancleSearch = Utils.castView(view, R.id.cancle_search, "field 'cancleSearch'", TextView.class);
    cancleSearchView = view;
    // Same wiring as the first cancel view, forwarding to onCancleSearchClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleSearchClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancle = null;
    target.toolbar = null;
    target.editSearch = null;
    target.cancleSearch = null;
    target.recyclerView = null;

    // Listeners are removed through the saved views because the activity's matching fields were
    // already set to null above.
    cancleView.setOnClickListener(null);
    cancleView = null;
    cancleSearchView.setOnClickListener(null);
    cancleSearchView = null;
  }
}
