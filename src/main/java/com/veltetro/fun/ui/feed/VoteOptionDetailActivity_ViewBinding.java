/*
 * Binds the vote option detail layout into a VoteOptionDetailActivity and releases it again
 * through ButterKnife's Unbinder contract. The constructor looks up every required view by id and
 * stores it on the activity. Only the back button gets a debounced click listener, which calls
 * onViewClicked to close the screen. unbind nulls those fields and detaches that listener, and may
 * run only once.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VoteOptionDetailActivity_ViewBinding implements Unbinder {
  private VoteOptionDetailActivity target;

  /**
   * Kept so unbind can remove the back button's listener, which holds the activity.
   */
  private View backView;

  /**
   * Each lookup throws if the id is absent or the view has another class, so layout changes must
   * keep these ids and types.
   */
  @UiThread
  public VoteOptionDetailActivity_ViewBinding(final VoteOptionDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titile = Utils.findRequiredViewAsType(source, R.id.titile, "field 'titile'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.optionPercentage = Utils.findRequiredViewAsType(source, R.id.option_percentage, "field 'optionPercentage'", ProgressBar.class);
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", CheckBox.class);
    target.choiceText = Utils.findRequiredViewAsType(source, R.id.choice_text, "field 'choiceText'", TextView.class);
    target.choicePercent = Utils.findRequiredViewAsType(source, R.id.choice_percent, "field 'choicePercent'", TextView.class);
    target.prgressTopLay = Utils.findRequiredViewAsType(source, R.id.prgress_top_lay, "field 'prgressTopLay'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteOptionDetailActivity target = this.target;
    // target is cleared first, so a second unbind fails here rather than on the backView that is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titile = null;
    target.toolbar = null;
    target.optionPercentage = null;
    target.selectIcon = null;
    target.choiceText = null;
    target.choicePercent = null;
    target.prgressTopLay = null;
    target.recyclerView = null;
    target.taSmartRefreshLayout = null;

    // Detaching the listener breaks the link from the back view to the activity that the anonymous
    // listener captured.
    backView.setOnClickListener(null);
    backView = null;
  }
}
