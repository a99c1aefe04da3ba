/*
 * Binds FeedFragment's annotated fields to views found by id under a source view, and routes
 * search button clicks to onSearchBrnClicked through a debouncing listener. unbind reverses this
 * once by clearing the fields and the click listener; a second call throws.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.FunViewPager;
import com.veltetro.fun.base.scrollable.ScrollableLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  /**
   * Kept so unbind can detach the click listener from this same view.
   */
  private View searchBrnView;

  @UiThread
  public FeedFragment_ViewBinding(final FeedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so the layout must
    // contain every bound view.
    view = Utils.findRequiredView(source, R.id.search_brn, "field 'searchBrn' and method 'onSearchBrnClicked'");
    target.searchBrn = Utils.castView(view, R.id.search_brn, "field 'searchBrn'", ImageView.class);
    searchBrnView = view;
    // The debouncing listener ignores a click that arrives right after another, so rapid taps
    // reach onSearchBrnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBrnClicked();
      }
    });
    target.searchArea = Utils.findRequiredViewAsType(source, R.id.search_area, "field 'searchArea'", ConstraintLayout.class);
    target.feedTabLay = Utils.findRequiredViewAsType(source, R.id.feed_tab_lay, "field 'feedTabLay'", MagicIndicator.class);
    target.feedTabLayTool = Utils.findRequiredViewAsType(source, R.id.feed_tab_lay_tool, "field 'feedTabLayTool'", MagicIndicator.class);
    target.feedFragmentContainer = Utils.findRequiredViewAsType(source, R.id.feed_fragment_container, "field 'feedFragmentContainer'", FunViewPager.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", ScrollableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of working on fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBrn = null;
    target.searchArea = null;
    target.feedTabLay = null;
    target.feedTabLayTool = null;
    target.feedFragmentContainer = null;
    target.scrollLayout = null;

    // Removing the listener drops the reference to the fragment that the anonymous listener holds.
    searchBrnView.setOnClickListener(null);
    searchBrnView = null;
  }
}
