/*
 * Fills the seven view fields that the detail content holder declares from the item view, and sets
 * them back to null on unbind. The target reference is the only state: it is set by the
 * constructor and cleared by the first unbind.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CircleDetailContentAdapter$FunDetailContentViewHolder_ViewBinding implements Unbinder {
  private CircleDetailContentAdapter.FunDetailContentViewHolder target;

  @UiThread
  public CircleDetailContentAdapter$FunDetailContentViewHolder_ViewBinding(
      CircleDetailContentAdapter.FunDetailContentViewHolder target, View source) {
    // Kept so that unbind can reach the same holder whose fields it must clear.
    this.target = target;

    // Each lookup is required and typed. A missing id, or a view of a different class, makes the
    // constructor throw, so the layout and these field types must change together.
    target.detailContentCarviewStickImg = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_stick_img, "field 'detailContentCarviewStickImg'", ImageView.class);
    target.detailContentCarviewStickText = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_stick_text, "field 'detailContentCarviewStickText'", TextView.class);
    target.detailContentCarviewStickLayout = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_stick_layout, "field 'detailContentCarviewStickLayout'", RelativeLayout.class);
    target.detailContentCarviewHeadview = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_headview, "field 'detailContentCarviewHeadview'", FCHeadImageView.class);
    target.detailContentCarviewName = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_name, "field 'detailContentCarviewName'", TextView.class);
    target.detailContentCarviewTime = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_time, "field 'detailContentCarviewTime'", TextView.class);
    target.detailContentCarviewFunction = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_function, "field 'detailContentCarviewFunction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailContentAdapter.FunDetailContentViewHolder target = this.target;
    // Because the first unbind set target to null, a repeated call throws here instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailContentCarviewStickImg = null;
    target.detailContentCarviewStickText = null;
    target.detailContentCarviewStickLayout = null;
    target.detailContentCarviewHeadview = null;
    target.detailContentCarviewName = null;
    target.detailContentCarviewTime = null;
    target.detailContentCarviewFunction = null;
  }
}
