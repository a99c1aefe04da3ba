/*
 * Looks up twelve views of a feed card by id under source and stores them, type-checked, in the
 * holder's fields; unbind nulls the same twelve. No click listeners are set here, so unbinding
 * only drops references. A missing id or a view of the wrong class makes the constructor throw,
 * naming the field.
 */
package com.veltetro.fun.ui.circle.widget.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FunCircleViewHolder_ViewBinding implements Unbinder {
  private FunCircleViewHolder target;

  @UiThread
  public FunCircleViewHolder_ViewBinding(final FunCircleViewHolder target, View source) {
    this.target = target;

    target.detailContentCarviewHeadview = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_headview, "field 'detailContentCarviewHeadview'", FCHeadImageView.class);
    target.detailContentCarviewName = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_name, "field 'detailContentCarviewName'", TextView.class);
    target.detailContentCarviewTime = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_time, "field 'detailContentCarviewTime'", TextView.class);
    target.detailContentCarviewFunction = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_function, "field 'detailContentCarviewFunction'", ImageView.class);
    // The ViewStub itself is bound. Once inflated, a stub removes itself from the hierarchy, so
    // this field keeps pointing at the stub, not at the view that replaces it.
    target.detailContentCarviewViewstub = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_viewstub, "field 'detailContentCarviewViewstub'", ViewStub.class);
    target.detailContentCarviewParise = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_parise, "field 'detailContentCarviewParise'", TextView.class);
    target.detailContentCarviewReview = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_review, "field 'detailContentCarviewReview'", TextView.class);
    target.detailContentCarviewShare = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_share, "field 'detailContentCarviewShare'", TextView.class);
    // ExpandTextView needs no import because it is in this package.
    target.detailContentCarviewContent = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_content, "field 'detailContentCarviewContent'", ExpandTextView.class);
    target.detailContentCarviewStickLayout = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_stick_layout, "field 'detailContentCarviewStickLayout'", RelativeLayout.class);
    target.detailContentCarviewStickImg = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_stick_img, "field 'detailContentCarviewStickImg'", ImageView.class);
    target.detailContentCarviewStickText = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_stick_text, "field 'detailContentCarviewStickText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunCircleViewHolder target = this.target;
    // A second unbind throws. The local copy lets the fields be cleared after this.target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the constructor's twelve assignments one for one.
    target.detailContentCarviewHeadview = null;
    target.detailContentCarviewName = null;
    target.detailContentCarviewTime = null;
    target.detailContentCarviewFunction = null;
    target.detailContentCarviewViewstub = null;
    target.detailContentCarviewParise = null;
    target.detailContentCarviewReview = null;
    target.detailContentCarviewShare = null;
    target.detailContentCarviewContent = null;
    target.detailContentCarviewStickLayout = null;
    target.detailContentCarviewStickImg = null;
    target.detailContentCarviewStickText = null;
  }
}
