/*
 * Binds nine views of a comment row by id into the holder's fields, each checked against the class
 * its field needs; unbind nulls the same nine. No click listeners are set. A missing id or a wrong
 * class makes the constructor throw, naming the field.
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
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedCommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private FeedCommentAdapter.CommentViewHolder target;

  @UiThread
  public FeedCommentAdapter$CommentViewHolder_ViewBinding(
      FeedCommentAdapter.CommentViewHolder target, View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.starIcon = Utils.findRequiredViewAsType(source, R.id.star_icon, "field 'starIcon'", ImageView.class);
    target.starCount = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'starCount'", TextView.class);
    target.commentTitleLay = Utils.findRequiredViewAsType(source, R.id.comment_title_lay, "field 'commentTitleLay'", ConstraintLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    // Bound as a RecyclerView, so code using this field must treat it as a list, not as text.
    target.subCommentsText = Utils.findRequiredViewAsType(source, R.id.sub_comments_text, "field 'subCommentsText'", RecyclerView.class);
    // FCImageView here differs from the FCHeadImageView used for userIcon; castView checks each
    // class separately.
    target.subCommentImg = Utils.findRequiredViewAsType(source, R.id.sub_comment_img, "field 'subCommentImg'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedCommentAdapter.CommentViewHolder target = this.target;
    // Unbinding is allowed only once; a second call throws. Every field is then nulled so the
    // holder drops its references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the constructor's assignments one for one, or a view stays referenced
    // after unbind.
    target.userIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.starIcon = null;
    target.starCount = null;
    target.commentTitleLay = null;
    target.commentText = null;
    target.subCommentsText = null;
    target.subCommentImg = null;
  }
}
