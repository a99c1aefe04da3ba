/*
 * Connects CreateCircleActivity's annotated fields and click methods to the views under a given
 * root. The constructor looks up each required id, assigns it to the matching field, and attaches
 * debounced click listeners that call nextStep, setNoticeFlag and startH5. unbind undoes all of
 * this exactly once, clearing the fields and the listeners so the views stop calling into the
 * activity.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.FunViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CreateCircleActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as cleared.
   */
  private CreateCircleActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View nextButtonView;
  private View noticeImageView;
  private View noticeTextView;

  @UiThread
  public CreateCircleActivity_ViewBinding(final CreateCircleActivity target, View source) {
    this.target = target;

    View view;
    target.mShowViewPager = Utils.findRequiredViewAsType(source, R.id.create_circle_viewpager, "field 'mShowViewPager'", FunViewPager.class);
    target.mShowIndicator = Utils.findRequiredViewAsType(source, R.id.create_circle_indicator, "field 'mShowIndicator'", MagicIndicator.class);
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    // The view is looked up once and used both as the typed field and as the click source.
    view = Utils.findRequiredView(source, R.id.create_circle_next, "field 'createCircleNext' and method 'nextStep'");
    target.createCircleNext = Utils.castView(view, R.id.create_circle_next, "field 'createCircleNext'", TextView.class);
    nextButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a quick double tap does
    // not advance two steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextStep();
      }
    });
    target.createCircleTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_title, "field 'createCircleTitle'", TextView.class);
    target.createCircleDesc = Utils.findRequiredViewAsType(source, R.id.create_circle_desc, "field 'createCircleDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_circle_notice_img, "field 'createCircleNoticeImg' and method 'setNoticeFlag'");
    target.createCircleNoticeImg = Utils.castView(view, R.id.create_circle_notice_img, "field 'createCircleNoticeImg'", ImageView.class);
    noticeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNoticeFlag();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_circle_notice, "field 'createCircleNotice' and method 'startH5'");
    target.createCircleNotice = Utils.castView(view, R.id.create_circle_notice, "field 'createCircleNotice'", TextView.class);
    noticeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startH5();
      }
    });
    target.createCircleNoticeLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_notice_layout, "field 'createCircleNoticeLayout'", LinearLayout.class);
    target.createCircleFragmentLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout, "field 'createCircleFragmentLayout'", LinearLayout.class);
    target.createCircleLine1 = Utils.findRequiredView(source, R.id.create_circle_line1, "field 'createCircleLine1'");
    target.createCircleLine2 = Utils.findRequiredView(source, R.id.create_circle_line2, "field 'createCircleLine2'");
    target.createCircleLine3 = Utils.findRequiredView(source, R.id.create_circle_line3, "field 'createCircleLine3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCircleActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a failure partway through still marks the
    // binding as unbound.
    this.target = null;

    target.mShowViewPager = null;
    target.mShowIndicator = null;
    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.createCircleNext = null;
    target.createCircleTitle = null;
    target.createCircleDesc = null;
    target.createCircleNoticeImg = null;
    target.createCircleNotice = null;
    target.createCircleNoticeLayout = null;
    target.createCircleFragmentLayout = null;
    target.createCircleLine1 = null;
    target.createCircleLine2 = null;
    target.createCircleLine3 = null;

    // Removing the listeners keeps the views from calling methods on the activity after unbind.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    noticeImageView.setOnClickListener(null);
    noticeImageView = null;
    noticeTextView.setOnClickListener(null);
    noticeTextView = null;
  }
}
