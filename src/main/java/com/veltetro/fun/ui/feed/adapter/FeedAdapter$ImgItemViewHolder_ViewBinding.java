/*
 * Connects FeedAdapter.ImgItemViewHolder's fields to the views of the image feed layout and
 * disconnects them again. The constructor resolves each id under source with a type check,
 * including the RecyclerView that holds the image grid. unbind checks the stored holder and clears
 * it so later calls throw, then nulls the same 18 fields.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.FrecsoIconTextBtn;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FeedAdapter$ImgItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and cleared first thing in unbind; whether it is null marks
   * whether the bindings are live.
   */
  private FeedAdapter.ImgItemViewHolder target;

  /**
   * Each lookup throws IllegalStateException carrying the quoted field description when the id is
   * absent or the view is not of the requested class. A layout change that drops or retypes any of
   * these ids therefore fails here, when the holder is created.
   */
  @UiThread
  public FeedAdapter$ImgItemViewHolder_ViewBinding(FeedAdapter.ImgItemViewHolder target,
      View source) {
    this.target = target;

    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", TextView.class);
    // Must be a RecyclerView, since the holder later gives it a GridLayoutManager, an item
    // decoration and an adapter.
    target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", RecyclerView.class);
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    // divider and locDivider are looked up as plain View, so no class check applies to them.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.ImgItemViewHolder target = this.target;
    // Throws on a repeated unbind; this.target is nulled right after, so the check works on the
    // next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field order mirrors the constructor. Keep both lists in step when adding or removing a
    // binding.
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedText = null;
    target.imgList = null;
    target.creatorLay = null;
    target.divider = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.locPoi = null;
    target.locDivider = null;
    target.feedTitle = null;
    target.lableSelfSee = null;
    target.labelZhiding = null;
  }
}
