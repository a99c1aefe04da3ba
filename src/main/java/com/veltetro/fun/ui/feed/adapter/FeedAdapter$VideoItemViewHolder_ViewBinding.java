/*
 * Binds FeedAdapter.VideoItemViewHolder's fields to the video item layout, which carries both a
 * video player and a link preview block, because the adapter routes link posts to the same holder.
 * The constructor resolves all 22 ids, with type checks where a concrete class is needed. unbind
 * checks that it has not already run, clears the holder reference, and nulls each of those fields.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.FrecsoIconTextBtn;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.fun.media.video.FunVideoPlayer;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedAdapter$VideoItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; while it is non-null, the views are still attached to the holder.
   */
  private FeedAdapter.VideoItemViewHolder target;

  /**
   * Any missing id, or a view that cannot be cast to the stated class, throws
   * IllegalStateException from ButterKnife's Utils with the quoted field description. The layout
   * must therefore define every id listed here.
   */
  @UiThread
  public FeedAdapter$VideoItemViewHolder_ViewBinding(FeedAdapter.VideoItemViewHolder target,
      View source) {
    this.target = target;

    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", TextView.class);
    // videoContent, divider, locDivider and linkLay are looked up untyped, as plain View.
    target.videoContent = Utils.findRequiredView(source, R.id.video_content, "field 'videoContent'");
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
    // The player must be a FunVideoPlayer, because the holder calls setUp, setFeed and startVideo
    // on it and writes its positionInList.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", FunVideoPlayer.class);
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    // Link preview views. The holder shows linkLay and hides videoPlayer for link posts, and does
    // the reverse for video posts.
    target.linkLay = Utils.findRequiredView(source, R.id.link_lay, "field 'linkLay'");
    target.linkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'linkCover'", FCImageView.class);
    target.linkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.VideoItemViewHolder target = this.target;
    // Fails on the second call, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 22 fields the constructor set, in the same order.
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedText = null;
    target.videoContent = null;
    target.creatorLay = null;
    target.divider = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.videoPlayer = null;
    target.locPoi = null;
    target.locDivider = null;
    target.feedTitle = null;
    target.linkLay = null;
    target.linkCover = null;
    target.linkTitle = null;
    target.lableSelfSee = null;
    target.labelZhiding = null;
  }
}
