/*
 * Connects a circle row holder to its layout. The constructor fills nine view fields of
 * TaInfoAdapter.FunCircleViewHolder from the row view by id; unbind sets all nine back to null and
 * drops the holder.
 */
package com.veltetro.fun.ui.profile;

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

public class TaInfoAdapter$FunCircleViewHolder_ViewBinding implements Unbinder {
  private TaInfoAdapter.FunCircleViewHolder target;

  @UiThread
  public TaInfoAdapter$FunCircleViewHolder_ViewBinding(TaInfoAdapter.FunCircleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class throws, and the message
    // carries the quoted field name.
    target.recommendItemHead = Utils.findRequiredViewAsType(source, R.id.recommend_item_head, "field 'recommendItemHead'", FCHeadImageView.class);
    target.recommendItemTitle = Utils.findRequiredViewAsType(source, R.id.recommend_item_title, "field 'recommendItemTitle'", TextView.class);
    target.classifyItemCountImg = Utils.findRequiredViewAsType(source, R.id.classify_item_count_img, "field 'classifyItemCountImg'", ImageView.class);
    target.classifyItemCount = Utils.findRequiredViewAsType(source, R.id.classify_item_count, "field 'classifyItemCount'", TextView.class);
    // The divider field is a plain View, so it is found without a type cast.
    target.classifyItemDivLine = Utils.findRequiredView(source, R.id.classify_item_div_line, "field 'classifyItemDivLine'");
    target.classifyItemCommentImg = Utils.findRequiredViewAsType(source, R.id.classify_item_comment_img, "field 'classifyItemCommentImg'", ImageView.class);
    target.classifyItemComment = Utils.findRequiredViewAsType(source, R.id.classify_item_comment, "field 'classifyItemComment'", TextView.class);
    target.recommendItemJoin = Utils.findRequiredViewAsType(source, R.id.recommend_item_join, "field 'recommendItemJoin'", RelativeLayout.class);
    target.recommendItemJoinButton = Utils.findRequiredViewAsType(source, R.id.recommend_item_join_button, "field 'recommendItemJoinButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaInfoAdapter.FunCircleViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendItemHead = null;
    target.recommendItemTitle = null;
    target.classifyItemCountImg = null;
    target.classifyItemCount = null;
    target.classifyItemDivLine = null;
    target.classifyItemCommentImg = null;
    target.classifyItemComment = null;
    target.recommendItemJoin = null;
    target.recommendItemJoinButton = null;
  }
}
