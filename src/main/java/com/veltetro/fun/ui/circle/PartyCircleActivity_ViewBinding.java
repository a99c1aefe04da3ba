/*
 * Connects PartyCircleActivity to its layout. The constructor looks up each required view in the
 * source view, casts it and stores it in the activity's fields. Four views get click listeners
 * that call the activity's handlers. unbind undoes all of this once: it clears the fields,
 * detaches the listeners and drops the stored views.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.ui.circle.widget.CustomViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PartyCircleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets unbind detect a second call.
   */
  private PartyCircleActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners; the online root has no
   * matching field in the activity.
   */
  private View partyOnlineAllView;
  private View commonToolbarLeftView;
  private View partyCircleCreateView;
  private View partyOnlineRootView;

  @UiThread
  public PartyCircleActivity_ViewBinding(final PartyCircleActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.partyCircleToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'partyCircleToolbar'", Toolbar.class);
    target.partyOnlineImg = Utils.findRequiredViewAsType(source, R.id.party_online_img, "field 'partyOnlineImg'", ImageView.class);
    target.partyOnlineCount = Utils.findRequiredViewAsType(source, R.id.party_online_count, "field 'partyOnlineCount'", TextView.class);
    // A required lookup fails at bind time if the layout lacks the id; the message names the field
    // and method that need it.
    view = Utils.findRequiredView(source, R.id.party_online_all, "field 'partyOnlineAll' and method 'openOnlineMembers'");
    target.partyOnlineAll = Utils.castView(view, R.id.party_online_all, "field 'partyOnlineAll'", TextView.class);
    partyOnlineAllView = view;
    // The debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOnlineMembers();
      }
    });
    target.partyOnlineRecyclerview = Utils.findRequiredViewAsType(source, R.id.party_online_recyclerview, "field 'partyOnlineRecyclerview'", RecyclerView.class);
    target.partyCircleHeadlayout = Utils.findRequiredViewAsType(source, R.id.party_circle_headlayout, "field 'partyCircleHeadlayout'", RelativeLayout.class);
    target.partyCircleHeadlayoutDivLayout = Utils.findRequiredView(source, R.id.party_circle_headlayout_div_layout, "field 'partyCircleHeadlayoutDivLayout'");
    target.partyIndicator = Utils.findRequiredViewAsType(source, R.id.party_indicator, "field 'partyIndicator'", MagicIndicator.class);
    target.partyViewpager = Utils.findRequiredViewAsType(source, R.id.party_viewpager, "field 'partyViewpager'", CustomViewPager.class);
    // The toolbar back button and the online root both call outEvent.
    view = Utils.findRequiredView(source, R.id.common_toolbar_left, "field 'commonToolbarLeft' and method 'outEvent'");
    target.commonToolbarLeft = Utils.castView(view, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    commonToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    view = Utils.findRequiredView(source, R.id.party_circle_create_layout, "field 'partyCircleCreateBtn' and method 'onCreatePartyClicked'");
    target.partyCircleCreateBtn = Utils.castView(view, R.id.party_circle_create_layout, "field 'partyCircleCreateBtn'", RelativeLayout.class);
    partyCircleCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreatePartyClicked();
      }
    });
    target.partyOnlineRefreshLayout = Utils.findRequiredViewAsType(source, R.id.party_online_refreshLayout, "field 'partyOnlineRefreshLayout'", SmartRefreshLayout.class);
    // The online root is looked up only to attach a click handler, so no activity field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.party_online_root, "method 'outEvent'");
    partyOnlineRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyCircleActivity target = this.target;
    // A second unbind call throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views held by the activity.
    target.partyCircleToolbar = null;
    target.partyOnlineImg = null;
    target.partyOnlineCount = null;
    target.partyOnlineAll = null;
    target.partyOnlineRecyclerview = null;
    target.partyCircleHeadlayout = null;
    target.partyCircleHeadlayoutDivLayout = null;
    target.partyIndicator = null;
    target.partyViewpager = null;
    target.commonToolbarLeft = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDivLine = null;
    target.partyCircleCreateBtn = null;
    target.partyOnlineRefreshLayout = null;

    // Removing the listeners drops the references they hold to the activity.
    partyOnlineAllView.setOnClickListener(null);
    partyOnlineAllView = null;
    commonToolbarLeftView.setOnClickListener(null);
    commonToolbarLeftView = null;
    partyCircleCreateView.setOnClickListener(null);
    partyCircleCreateView = null;
    partyOnlineRootView.setOnClickListener(null);
    partyOnlineRootView = null;
  }
}
