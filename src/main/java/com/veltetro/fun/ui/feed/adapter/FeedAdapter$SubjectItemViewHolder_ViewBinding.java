/*
 * Attaches FeedAdapter.SubjectItemViewHolder's fields to the subject card layout and detaches them
 * on unbind. Unlike the post-style holders, it binds no like, comment, share, location or menu
 * views. It binds only the header, cover, title, member pile, member count and circle button.
 * unbind nulls those nine fields after clearing the holder reference.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.FrecsoIconTextBtn;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedAdapter$SubjectItemViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.SubjectItemViewHolder target;

  /**
   * Every id here must exist under source with the listed type, or ButterKnife's Utils throws
   * IllegalStateException mentioning the quoted field name.
   */
  @UiThread
  public FeedAdapter$SubjectItemViewHolder_ViewBinding(FeedAdapter.SubjectItemViewHolder target,
      View source) {
    this.target = target;

    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectCover = Utils.findRequiredViewAsType(source, R.id.subject_cover, "field 'subjectCover'", FCImageView.class);
    target.subjectTitle = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subjectTitle'", TextView.class);
    // The member row must be a PileLayout. The holder removes and re-adds head images inside it on
    // each bind.
    target.subjectMemberList = Utils.findRequiredViewAsType(source, R.id.subject_member_list, "field 'subjectMemberList'", PileLayout.class);
    target.subjectMemberCount = Utils.findRequiredViewAsType(source, R.id.subject_member_count, "field 'subjectMemberCount'", TextView.class);
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.SubjectItemViewHolder target = this.target;
    // Because target is cleared before the views are nulled, any repeat call hits this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls nine fields, matching the constructor's assignments one for one.
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.circleDescLay = null;
    target.subjectCover = null;
    target.subjectTitle = null;
    target.subjectMemberList = null;
    target.subjectMemberCount = null;
    target.creatorLay = null;
  }
}
