/*
 * Attaches the views of a SearchFragment layout to the fragment's fields by id and sends clicks on
 * the cancel view to the fragment's onViewClicked. The constructor looks up each view and casts it
 * to its field type. A view that is missing or of the wrong type throws at bind time, not later
 * when the field is used. unbind reverses all of this and may run only once.
 */
package com.veltetro.fun.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.FunViewPager;
import com.xw.repo.XEditText;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * The cancel view is kept here as well as in target.cancel because unbind nulls the fragment's
   * fields before it removes the listener.
   */
  private View cancelView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops a tap that arrives too soon after the previous one, so quick
    // repeated taps on cancel don't each call onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", ConstraintLayout.class);
    target.hotPointList = Utils.findRequiredViewAsType(source, R.id.hot_point_list, "field 'hotPointList'", RecyclerView.class);
    target.hotPoint = Utils.findRequiredViewAsType(source, R.id.hot_point, "field 'hotPoint'", LinearLayout.class);
    target.keySuggestList = Utils.findRequiredViewAsType(source, R.id.key_suggest_list, "field 'keySuggestList'", RecyclerView.class);
    target.searchResultIndicator = Utils.findRequiredViewAsType(source, R.id.search_result_indicator, "field 'searchResultIndicator'", MagicIndicator.class);
    target.searchResultViewpager = Utils.findRequiredViewAsType(source, R.id.search_result_viewpager, "field 'searchResultViewpager'", FunViewPager.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", LinearLayout.class);
    // searchRoot is bound as a plain View, so unlike the other fields no type cast is checked.
    target.searchRoot = Utils.findRequiredView(source, R.id.search_root, "field 'searchRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.cancel = null;
    target.searchLay = null;
    target.hotPointList = null;
    target.hotPoint = null;
    target.keySuggestList = null;
    target.searchResultIndicator = null;
    target.searchResultViewpager = null;
    target.searchResult = null;
    target.searchRoot = null;

    // Removing the listener drops the anonymous listener that captured the fragment, so the cancel
    // view no longer holds it.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
