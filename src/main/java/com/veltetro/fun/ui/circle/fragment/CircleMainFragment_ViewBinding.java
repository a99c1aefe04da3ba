/*
 * Looks up the views of a CircleMainFragment layout by resource ID, casts them to their field
 * types and stores them in the fragment's fields. It also attaches debounced click listeners to
 * the search layout and the create image, and these forward to onSearchBrnClicked and
 * createCircle. Those two views are kept in this object so that unbind can detach their listeners.
 * unbind clears every field and listener, and it works once: after that, target is null and a
 * second call throws.
 */
package com.veltetro.fun.ui.circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.ui.circle.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleMainFragment_ViewBinding implements Unbinder {
  private CircleMainFragment target;

  /**
   * Kept only so that unbind can remove the search layout's click listener, because clearing the
   * fragment's field alone would leave that listener attached.
   */
  private View viewSearchLayout;

  private View viewCreateImage;

  @UiThread
  public CircleMainFragment_ViewBinding(final CircleMainFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method. Butter Knife puts it in the exception
    // it throws when the ID is missing from the source layout.
    view = Utils.findRequiredView(source, R.id.circle_search_layout, "field 'circleSearchLayout' and method 'onSearchBrnClicked'");
    // Fails with the same style of description if the view found is not a LinearLayout.
    target.circleSearchLayout = Utils.castView(view, R.id.circle_search_layout, "field 'circleSearchLayout'", LinearLayout.class);
    viewSearchLayout = view;
    // A debouncing listener ignores further clicks until it re-enables itself on the main thread,
    // so a quick double tap calls onSearchBrnClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBrnClicked();
      }
    });
    target.mClassifyReclyclerview = Utils.findRequiredViewAsType(source, R.id.circle_recommend_reclyclerview, "field 'mClassifyReclyclerview'", RecyclerView.class);
    // Stored as a plain View, so no type check is made.
    target.circleTitleLay = Utils.findRequiredView(source, R.id.circle_title_lay, "field 'circleTitleLay'");
    // Reuses the local view variable; from here on, viewSearchLayout is the only reference to the
    // search layout.
    view = Utils.findRequiredView(source, R.id.circle_create_image, "field 'circleCreateImage' and method 'createCircle'");
    target.circleCreateImage = Utils.castView(view, R.id.circle_create_image, "field 'circleCreateImage'", ImageView.class);
    viewCreateImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createCircle();
      }
    });
    target.circleTitle = Utils.findRequiredViewAsType(source, R.id.circle_title, "field 'circleTitle'", TextView.class);
    target.mCircleRecommendList = Utils.findRequiredViewAsType(source, R.id.circle_recommend_list, "field 'mCircleRecommendList'", RecyclerView.class);
    target.circleMainRefreshLayout = Utils.findRequiredViewAsType(source, R.id.circle_main_refreshLayout, "field 'circleMainRefreshLayout'", SmartRefreshLayout.class);
    target.circleMainScrollview = Utils.findRequiredViewAsType(source, R.id.circle_main_scrollview, "field 'circleMainScrollview'", CustomScrollView.class);
    target.circleRecommendLikeTitle = Utils.findRequiredViewAsType(source, R.id.circle_recommend_like_title, "field 'circleRecommendLikeTitle'", TextView.class);
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarCreate = Utils.findRequiredViewAsType(source, R.id.common_toolbar_create, "field 'commonToolbarCreate'", ImageView.class);
    target.circleMainToolbar = Utils.findRequiredViewAsType(source, R.id.circle_main_toolbar, "field 'circleMainToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then nulled before any clearing, so a repeated unbind
    // hits the null check and throws instead of clearing twice.
    CircleMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleSearchLayout = null;
    target.mClassifyReclyclerview = null;
    target.circleTitleLay = null;
    target.circleCreateImage = null;
    target.circleTitle = null;
    target.mCircleRecommendList = null;
    target.circleMainRefreshLayout = null;
    target.circleMainScrollview = null;
    target.circleRecommendLikeTitle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarCreate = null;
    target.circleMainToolbar = null;

    // Detaching the listeners drops the anonymous callbacks, which hold a reference to the
    // fragment.
    viewSearchLayout.setOnClickListener(null);
    viewSearchLayout = null;
    viewCreateImage.setOnClickListener(null);
    viewCreateImage = null;
  }
}
