/*
 * Fills the nine view fields of a recommended circle holder from the item view: avatar, title, two
 * count icons and texts, a divider, and the join area with its button. unbind sets them all back
 * to null. Target marks the binding as live, so calling unbind twice throws.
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

public class CircleRecommendAdapter$FunRecommendViewHolder_ViewBinding implements Unbinder {
  private CircleRecommendAdapter.FunRecommendViewHolder target;

  @UiThread
  public CircleRecommendAdapter$FunRecommendViewHolder_ViewBinding(
      CircleRecommendAdapter.FunRecommendViewHolder target, View source) {
    // Kept only so that unbind can reach the same holder. The constructor must have run before
    // unbind.
    this.target = target;

    target.recommendItemHead = Utils.findRequiredViewAsType(source, R.id.recommend_item_head, "field 'recommendItemHead'", FCHeadImageView.class);
    target.recommendItemTitle = Utils.findRequiredViewAsType(source, R.id.recommend_item_title, "field 'recommendItemTitle'", TextView.class);
    target.classifyItemCountImg = Utils.findRequiredViewAsType(source, R.id.classify_item_count_img, "field 'classifyItemCountImg'", ImageView.class);
    target.classifyItemCount = Utils.findRequiredViewAsType(source, R.id.classify_item_count, "field 'classifyItemCount'", TextView.class);
    // The divider is looked up without a type, as a plain View, to match the field. The other
    // lookups cast to the class named in the call and throw if the view is of another class.
    target.classifyItemDivLine = Utils.findRequiredView(source, R.id.classify_item_div_line, "field 'classifyItemDivLine'");
    target.classifyItemCommentImg = Utils.findRequiredViewAsType(source, R.id.classify_item_comment_img, "field 'classifyItemCommentImg'", ImageView.class);
    target.classifyItemComment = Utils.findRequiredViewAsType(source, R.id.classify_item_comment, "field 'classifyItemComment'", TextView.class);
    // The holder sets this view's background and click handler, so the view must really be a
    // RelativeLayout for the cast to succeed.
    target.recommendItemJoin = Utils.findRequiredViewAsType(source, R.id.recommend_item_join, "field 'recommendItemJoin'", RelativeLayout.class);
    target.recommendItemJoinButton = Utils.findRequiredViewAsType(source, R.id.recommend_item_join_button, "field 'recommendItemJoinButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleRecommendAdapter.FunRecommendViewHolder target = this.target;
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
