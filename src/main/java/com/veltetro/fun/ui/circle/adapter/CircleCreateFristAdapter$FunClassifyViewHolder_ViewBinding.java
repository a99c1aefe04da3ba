/*
 * Fills the four view fields of a topic item holder from its item view, and clears them again on
 * unbind. The target reference is the shared state that marks the binding as live, so the
 * constructor must run before unbind, and unbind may run only once.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCImageView;

public class CircleCreateFristAdapter$FunClassifyViewHolder_ViewBinding implements Unbinder {
  private CircleCreateFristAdapter.FunClassifyViewHolder target;

  @UiThread
  public CircleCreateFristAdapter$FunClassifyViewHolder_ViewBinding(
      CircleCreateFristAdapter.FunClassifyViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids makes holder creation throw
    // instead of leaving a null field.
    target.createCircleItemHead = Utils.findRequiredViewAsType(source, R.id.create_circle_item_head, "field 'createCircleItemHead'", FCImageView.class);
    target.createCircleItemSelected = Utils.findRequiredView(source, R.id.create_circle_item_selected, "field 'createCircleItemSelected'");
    target.createCircleItemTopView = Utils.findRequiredView(source, R.id.create_circle_item_topview, "field 'createCircleItemTopView'");
    target.createCircleItemTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_item_title, "field 'createCircleItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleCreateFristAdapter.FunClassifyViewHolder target = this.target;
    // The first unbind sets target to null, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createCircleItemHead = null;
    target.createCircleItemSelected = null;
    target.createCircleItemTopView = null;
    target.createCircleItemTitle = null;
  }
}
