/*
 * Finds the feed detail screen's views in a root view and assigns them to the activity's fields.
 * Ten of the views are tied to activity methods through click listeners that ignore rapid repeated
 * taps. All lookups happen in the constructor, so a layout without any of these ids fails there
 * rather than later. Unbind reverses the work. It nulls every field the constructor set, removes
 * the ten listeners, and refuses to run twice. The binding keeps references to the activity and to
 * each clickable view between those two calls.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.fun.R;
import com.veltetro.fun.base.view.CircleClassifyLabel;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;
import com.veltetro.fun.media.video.FunVideoPlayer;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and checked there to detect a repeated unbind.
   */
  private FeedDetailActivity target;

  /**
   * Each of these ten fields holds a view that got a click listener, so that unbind can detach it
   * after the activity's own fields are already null.
   */
  private View viewCircleIcon;

  private View viewVideoContent;

  private View viewVoteBtn;

  private View viewStarBtn;

  private View viewShareBtn;

  private View viewCircleContent;

  private View viewCommentImg;

  private View viewReportDeleted;

  private View viewRightBtn;

  private View viewRemoveImg;

  @UiThread
  public FeedDetailActivity_ViewBinding(final FeedDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description when the id is missing or the view is
    // not of the requested class. Changing a field's type therefore means changing the layout too.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Stored as a plain View with no cast, as are selectedImgLay, linkLay, reportDelContainer and
    // rightMenu below.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    // Found once and then cast, because the same view is both the circleIcon field and the
    // onHeadClick trigger.
    view = Utils.findRequiredView(source, R.id.circle_icon, "field 'circleIcon' and method 'onHeadClick'");
    target.circleIcon = Utils.castView(view, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    viewCircleIcon = view;
    // The listener captures the final target parameter, so the view holds the activity until
    // unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", TextView.class);
    target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", RecyclerView.class);
    // The whole videoContent container, not a separate button, is what calls onPlayBtnClick.
    view = Utils.findRequiredView(source, R.id.video_content, "field 'videoContent' and method 'onPlayBtnClick'");
    target.videoContent = Utils.castView(view, R.id.video_content, "field 'videoContent'", RelativeLayout.class);
    viewVideoContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayBtnClick();
      }
    });
    // The audio views are only stored here. None of them gets a click listener.
    target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ProgressBar.class);
    target.audioLenght = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLenght'", TextView.class);
    target.audioContent = Utils.findRequiredViewAsType(source, R.id.audio_content, "field 'audioContent'", FrameLayout.class);
    // Of the vote section, only voteBtn is clickable here. The cover, counts, status, end time,
    // title, list and guide button are just assigned.
    target.voteCover = Utils.findRequiredViewAsType(source, R.id.vote_cover, "field 'voteCover'", FCImageView.class);
    target.voteMemberCount = Utils.findRequiredViewAsType(source, R.id.vote_member_count, "field 'voteMemberCount'", TextView.class);
    target.voteStatus = Utils.findRequiredViewAsType(source, R.id.vote_status, "field 'voteStatus'", TextView.class);
    target.voteEndTime = Utils.findRequiredViewAsType(source, R.id.vote_end_time, "field 'voteEndTime'", TextView.class);
    target.voteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", TextView.class);
    target.voteList = Utils.findRequiredViewAsType(source, R.id.vote_list, "field 'voteList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.vote_btn, "field 'voteBtn' and method 'onVoteBtnClick'");
    target.voteBtn = Utils.castView(view, R.id.vote_btn, "field 'voteBtn'", TextView.class);
    viewVoteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoteBtnClick();
      }
    });
    target.voteContent = Utils.findRequiredViewAsType(source, R.id.vote_content, "field 'voteContent'", LinearLayout.class);
    target.voteGuideBtn = Utils.findRequiredViewAsType(source, R.id.vote_guide, "field 'voteGuideBtn'", IconTextBtn.class);
    // starBtn and shareBtn are both IconTextBtn views, cast and then bound to handleStar and
    // shareFeed in turn.
    view = Utils.findRequiredView(source, R.id.star_btn, "field 'starBtn' and method 'handleStar'");
    target.starBtn = Utils.castView(view, R.id.star_btn, "field 'starBtn'", IconTextBtn.class);
    viewStarBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleStar();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'shareFeed'");
    target.shareBtn = Utils.castView(view, R.id.share_btn, "field 'shareBtn'", IconTextBtn.class);
    viewShareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFeed();
      }
    });
    // The circle card's inner views are plain fields. A click anywhere on circleContent goes to
    // browserCircle.
    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
    target.detailCircleName = Utils.findRequiredViewAsType(source, R.id.detail_circle_name, "field 'detailCircleName'", TextView.class);
    target.circleType = Utils.findRequiredViewAsType(source, R.id.circle_type, "field 'circleType'", CircleClassifyLabel.class);
    target.circleMemberCount = Utils.findRequiredViewAsType(source, R.id.circle_member_count, "field 'circleMemberCount'", TextView.class);
    target.circlePosterCount = Utils.findRequiredViewAsType(source, R.id.circle_poster_count, "field 'circlePosterCount'", TextView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circle_lay, "field 'circleLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.circle_content, "field 'circleContent' and method 'browserCircle'");
    target.circleContent = Utils.castView(view, R.id.circle_content, "field 'circleContent'", ConstraintLayout.class);
    viewCircleContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browserCircle();
      }
    });
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", MaxLengthAlertEditText.class);
    // Uses the same comment_img id and onTouxiangLayClicked handler as the comment list binding,
    // so the activity and the fragment expose a matching method.
    view = Utils.findRequiredView(source, R.id.comment_img, "field 'commentImg' and method 'onTouxiangLayClicked'");
    target.commentImg = Utils.castView(view, R.id.comment_img, "field 'commentImg'", ImageView.class);
    viewCommentImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouxiangLayClicked();
      }
    });
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    // Here selectedImgLay is an untyped View, while the comment list binding casts the same id to
    // FrameLayout.
    target.selectedImgLay = Utils.findRequiredView(source, R.id.selected_img_lay, "field 'selectedImgLay'");
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", FunVideoPlayer.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.detail_loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    target.linkLay = Utils.findRequiredView(source, R.id.link_lay, "field 'linkLay'");
    target.linkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'linkCover'", FCImageView.class);
    target.linkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
    target.circleRightIcon = Utils.findRequiredViewAsType(source, R.id.circle_right_icon, "field 'circleRightIcon'", FCImageView.class);
    target.audioSample = Utils.findRequiredViewAsType(source, R.id.audio_sample, "field 'audioSample'", FrameAnimationDrawableImageView.class);
    // reportDelContainer is both stored and made clickable. Its clicks go to emptyClick.
    view = Utils.findRequiredView(source, R.id.report_deleted_container, "field 'reportDelContainer' and method 'emptyClick'");
    target.reportDelContainer = view;
    viewReportDeleted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    // The right_btn view is stored on the activity under the name rightMenu.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightMenu' and method 'onRightBtnClick'");
    target.rightMenu = view;
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClick();
      }
    });
    // The activity has no field for remove_img. This lookup exists only for the onSelectImgDel
    // listener, so viewRemoveImg is the binding's sole handle on it.
    view = Utils.findRequiredView(source, R.id.remove_img, "method 'onSelectImgDel'");
    viewRemoveImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectImgDel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedDetailActivity target = this.target;
    // Throws on a second call instead of acting on views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a failure later in this method still prevents a repeat unbind.
    this.target = null;

    // Nulls each field assigned in the constructor, in the same order, so the activity no longer
    // reaches the views after unbind.
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedText = null;
    target.imgList = null;
    target.videoContent = null;
    target.audioPlayProgress = null;
    target.audioLenght = null;
    target.audioContent = null;
    target.voteCover = null;
    target.voteMemberCount = null;
    target.voteStatus = null;
    target.voteEndTime = null;
    target.voteTitle = null;
    target.voteList = null;
    target.voteBtn = null;
    target.voteContent = null;
    target.voteGuideBtn = null;
    target.starBtn = null;
    target.shareBtn = null;
    target.circleCover = null;
    target.detailCircleName = null;
    target.circleType = null;
    target.circleMemberCount = null;
    target.circlePosterCount = null;
    target.circleLay = null;
    target.circleContent = null;
    target.commentCount = null;
    target.commentList = null;
    target.commentEdit = null;
    target.commentImg = null;
    target.selectedImg = null;
    target.selectedImgLay = null;
    target.videoPlayer = null;
    target.smartRefreshLayout = null;
    target.locPoi = null;
    target.feedTitle = null;
    target.linkLay = null;
    target.linkCover = null;
    target.linkTitle = null;
    target.circleRightIcon = null;
    target.audioSample = null;
    target.reportDelContainer = null;
    target.rightMenu = null;

    // Each listener is removed before its reference is dropped, so no view keeps the captured
    // activity alive.
    viewCircleIcon.setOnClickListener(null);
    viewCircleIcon = null;
    viewVideoContent.setOnClickListener(null);
    viewVideoContent = null;
    viewVoteBtn.setOnClickListener(null);
    viewVoteBtn = null;
    viewStarBtn.setOnClickListener(null);
    viewStarBtn = null;
    viewShareBtn.setOnClickListener(null);
    viewShareBtn = null;
    viewCircleContent.setOnClickListener(null);
    viewCircleContent = null;
    viewCommentImg.setOnClickListener(null);
    viewCommentImg = null;
    viewReportDeleted.setOnClickListener(null);
    viewReportDeleted = null;
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewRemoveImg.setOnClickListener(null);
    viewRemoveImg = null;
  }
}
