/*
 * Looks up MainActivity's views in a source view, writes them into the activity's fields, and
 * routes clicks on the four tab icons and the tab bar to the activity's handlers. It keeps its own
 * reference to each clicked view, so unbind can remove those listeners after the activity's fields
 * are cleared. unbind may be called only once.
 */
package com.veltetro.fun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.base.FunViewPager;

/**
 * Binds MainActivity's pager, tab bar and unread dot, and the clicks of the four tabs and the bar.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected and refused.
   */
  private MainActivity target;

  private View tabHomeView;

  private View tabCircleView;

  private View tabImView;

  private View tabProfileView;

  private View tabBarView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing or the view has
    // the wrong type, so a layout change fails here rather than later.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FunViewPager.class);
    view = Utils.findRequiredView(source, R.id.tab_home, "field 'tabHome' and method 'onTabHomeClicked'");
    target.tabHome = Utils.castView(view, R.id.tab_home, "field 'tabHome'", ImageView.class);
    tabHomeView = view;
    // Debounced, so a quick burst of taps on the tab calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabHomeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_circle, "field 'tabCircle' and method 'onTabCircleClicked'");
    target.tabCircle = Utils.castView(view, R.id.tab_circle, "field 'tabCircle'", ImageView.class);
    tabCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabCircleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_im, "field 'tabIm' and method 'onTabImClicked'");
    target.tabIm = Utils.castView(view, R.id.tab_im, "field 'tabIm'", ImageView.class);
    tabImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabImClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_profile, "field 'tabProfile' and method 'onTabProfileClicked'");
    target.tabProfile = Utils.castView(view, R.id.tab_profile, "field 'tabProfile'", ImageView.class);
    tabProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_bar, "field 'tabBar' and method 'emptyClick'");
    target.tabBar = Utils.castView(view, R.id.tab_bar, "field 'tabBar'", LinearLayout.class);
    tabBarView = view;
    // Clicks on the bar itself go to emptyClick, so taps that land between the tabs are taken by
    // the bar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    target.imUnreadDot = Utils.findRequiredViewAsType(source, R.id.im_un_read_dot, "field 'imUnreadDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.tabHome = null;
    target.tabCircle = null;
    target.tabIm = null;
    target.tabProfile = null;
    target.tabBar = null;
    target.imUnreadDot = null;

    // Listeners are cleared so the views no longer hold the activity through their click handlers.
    tabHomeView.setOnClickListener(null);
    tabHomeView = null;
    tabCircleView.setOnClickListener(null);
    tabCircleView = null;
    tabImView.setOnClickListener(null);
    tabImView = null;
    tabProfileView.setOnClickListener(null);
    tabProfileView = null;
    tabBarView.setOnClickListener(null);
    tabBarView = null;
  }
}
