/*
 * Wires a user-activity row's holder to its views. The constructor writes the twelve view fields
 * from the inflated row, and unbind nulls the same twelve. The target reference doubles as the
 * "bound" flag.
 */
package com.veltetro.fun.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCImageView;

/**
 * Assigns each view field of the holder from the inflated row. findRequiredViewAsType throws if
 * the layout lacks the id or the view has another type, and the message names the field.
 */
public class UserActivityAdapter$UserActivityViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were cleared.
   */
  private UserActivityAdapter.UserActivityViewHolder target;

  /**
   * Touches views, so it must run on the main thread.
   */
  @UiThread
  public UserActivityAdapter$UserActivityViewHolder_ViewBinding(
      UserActivityAdapter.UserActivityViewHolder target, View source) {
    this.target = target;

    // The lookups run in order. If one fails, the fields before it are already set and those after
    // it stay unassigned.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.activityMemberList = Utils.findRequiredViewAsType(source, R.id.activity_member_list, "field 'activityMemberList'", PileLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.videoThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'videoThumb'", FCImageView.class);
    target.videoLay = Utils.findRequiredViewAsType(source, R.id.video_lay, "field 'videoLay'", FrameLayout.class);
    target.feedContent = Utils.findRequiredViewAsType(source, R.id.feed_content, "field 'feedContent'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", TextView.class);
    target.audioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLength'", TextView.class);
    target.audioVoteImg = Utils.findRequiredViewAsType(source, R.id.audio_vote_img, "field 'audioVoteImg'", ImageView.class);
    target.linkImage = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'linkImage'", ImageView.class);
    target.audioVoteLay = Utils.findRequiredViewAsType(source, R.id.audio_vote_lay, "field 'audioVoteLay'", LinearLayout.class);
    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the holder's fields can still be cleared after this.target is nulled.
    UserActivityAdapter.UserActivityViewHolder target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.title = null;
    target.activityMemberList = null;
    target.time = null;
    target.videoThumb = null;
    target.videoLay = null;
    target.feedContent = null;
    target.followBtn = null;
    target.audioLength = null;
    target.audioVoteImg = null;
    target.linkImage = null;
    target.audioVoteLay = null;
    target.circleCover = null;
  }
}
