/*
 * Wires the view fields of FeedAdapter.AudioItemViewHolder to the widgets of an inflated audio
 * feed item, and later detaches them. The constructor resolves each id under the given root view
 * and casts it to the field's type, in the order the fields are listed. unbind reverses this by
 * nulling the same fields. Construction must come before unbind, and unbind may run only once,
 * because the stored holder reference is what it checks and clears.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.fun.R;
import com.veltetro.fun.base.view.FrecsoIconTextBtn;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FeedAdapter$AudioItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding writes. It is null after unbind, which is how a second
   * unbind is detected.
   */
  private FeedAdapter.AudioItemViewHolder target;

  /**
   * Looks up every bound id under source. A missing id, or a widget of another class, makes
   * ButterKnife's Utils throw IllegalStateException naming the quoted field, so the layout must
   * contain all these ids with compatible types.
   */
  @UiThread
  public FeedAdapter$AudioItemViewHolder_ViewBinding(FeedAdapter.AudioItemViewHolder target,
      View source) {
    this.target = target;

    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", TextView.class);
    // A plain View lookup with no cast, so any widget type is accepted for the audio content area;
    // divider and locDivider are fetched the same way.
    target.audioContent = Utils.findRequiredView(source, R.id.audio_content, "field 'audioContent'");
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ProgressBar.class);
    // The field is named audioLenght while the id is audio_length. Renaming either side means
    // updating this line and the matching line in unbind.
    target.audioLenght = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLenght'", TextView.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    target.audioSample = Utils.findRequiredViewAsType(source, R.id.audio_sample, "field 'audioSample'", FrameAnimationDrawableImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.AudioItemViewHolder target = this.target;
    // A second call finds target already null and throws here, instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 21 fields the constructor assigned, releasing the views the holder kept. A
    // field added to the constructor must be added here as well.
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedText = null;
    target.audioContent = null;
    target.creatorLay = null;
    target.divider = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.locPoi = null;
    target.locDivider = null;
    target.feedTitle = null;
    target.audioPlayProgress = null;
    target.audioLenght = null;
    target.lableSelfSee = null;
    target.labelZhiding = null;
    target.audioSample = null;
  }
}
