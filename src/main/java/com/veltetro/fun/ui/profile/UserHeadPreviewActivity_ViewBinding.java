/*
 * Binds the four view fields of UserHeadPreviewActivity and routes clicks on the more button to
 * its onViewClicked. The click listener is ButterKnife's debouncing one, so taps in quick
 * succession are dropped. The button view is kept in menuMoreView so unbind can detach that
 * listener after clearing the fields. A second unbind throws because the target is already null.
 */
package com.veltetro.fun.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCImageView;

public class UserHeadPreviewActivity_ViewBinding implements Unbinder {
  private UserHeadPreviewActivity target;

  private View menuMoreView;

  @UiThread
  public UserHeadPreviewActivity_ViewBinding(final UserHeadPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.headPreviewImg = Utils.findRequiredViewAsType(source, R.id.head_preview_img, "field 'headPreviewImg'", FCImageView.class);
    // One lookup serves both the menuMore field and the click binding, so the error message names
    // both.
    view = Utils.findRequiredView(source, R.id.menu_more, "field 'menuMore' and method 'onViewClicked'");
    target.menuMore = Utils.castView(view, R.id.menu_more, "field 'menuMore'", ImageView.class);
    menuMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.topLay = Utils.findRequiredView(source, R.id.top_lay, "field 'topLay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking the target into a local before nulling it lets the fields be cleared while a repeated
    // call still fails.
    UserHeadPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headPreviewImg = null;
    target.menuMore = null;
    target.createCircleToolbar = null;
    target.topLay = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    menuMoreView.setOnClickListener(null);
    menuMoreView = null;
  }
}
