/*
 * Binds SelectFunctivity's fields to the views with matching ids found under the given root view.
 * A required view that is missing or of the wrong type makes the find or cast call fail, using the
 * quoted description in its message. The back, next and open views get debouncing click listeners
 * that call the matching handler methods on the target. Those three views are also kept in fields
 * so that unbind can detach their listeners. unbind clears the target, every bound field and every
 * listener, and it can succeed only once.
 */
package com.veltetro.fun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class SelectFunctivity_ViewBinding implements Unbinder {
  /**
   * A null target marks this binding as already unbound.
   */
  private SelectFunctivity target;

  /**
   * These three fields hold the clickable views only so that unbind can remove their listeners
   * later.
   */
  private View view2131230985;

  private View view2131231462;

  private View view2131231471;

  @UiThread
  public SelectFunctivity_ViewBinding(final SelectFunctivity target, View source) {
    this.target = target;

    View view;
    target.mShowLayout1 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout1, "field 'mShowLayout1'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.page_back, "field 'pageBack' and method 'onPageBackClicked'");
    target.pageBack = Utils.castView(view, R.id.page_back, "field 'pageBack'", ImageView.class);
    view2131231471 = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, so the handler is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageBackClicked();
      }
    });
    target.createCircleTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_title, "field 'createCircleTitle'", TextView.class);
    target.createCircleDesc = Utils.findRequiredViewAsType(source, R.id.create_circle_desc, "field 'createCircleDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_circle_next, "field 'createCircleNext' and method 'onCreateCircleNext'");
    target.createCircleNext = Utils.castView(view, R.id.create_circle_next, "field 'createCircleNext'", TextView.class);
    view2131230985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateCircleNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_fun, "field 'openFun' and method 'onOpenFunClicked'");
    target.openFun = Utils.castView(view, R.id.open_fun, "field 'openFun'", TextView.class);
    view2131231462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenFunClicked();
      }
    });
    target.circleList = Utils.findRequiredViewAsType(source, R.id.circle_list, "field 'circleList'", RecyclerView.class);
    target.circleRecommendPage = Utils.findRequiredViewAsType(source, R.id.circle_recommend_page, "field 'circleRecommendPage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFunctivity target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowLayout1 = null;
    target.pageBack = null;
    target.createCircleTitle = null;
    target.createCircleDesc = null;
    target.createCircleNext = null;
    target.openFun = null;
    target.circleList = null;
    target.circleRecommendPage = null;

    // Removing the listeners drops the anonymous listeners, and with them their reference to the
    // activity.
    view2131231471.setOnClickListener(null);
    view2131231471 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    view2131231462.setOnClickListener(null);
    view2131231462 = null;
  }
}
