/*
 * Looks up the widgets of the new-feed screen in an inflated view tree, stores them in the fields
 * of a NewFeedActivity, and routes clicks on some of them to that activity's handler methods
 * through Butter Knife's debouncing listener. The constructor does all the lookups and wiring in
 * one pass. The private View fields keep each view that received a listener, so that unbind() can
 * detach those listeners later. unbind() is the teardown step and is valid once per binding: it
 * nulls the activity's view fields, then clears and forgets every listener.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.fun.R;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;
import com.veltetro.fun.base.view.RingProgressView;
import com.veltetro.pictureservice.view.FCImageView;

/**
 * Holds the binding state for one activity instance; the Unbinder interface is how callers ask for
 * teardown through unbind().
 */
public class NewFeedActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses a null here to detect a second call.
   */
  private NewFeedActivity target;

  /**
   * Each field from here through audioSelectedPreviewLayView keeps the view whose click listener
   * was set in the constructor, because unbind() needs the view itself to remove that listener.
   */
  private View rightBtnView;
  private View videoCoverView;
  private View clearVideoView;
  private View locPoiView;
  private View clearLocView;
  private View toolImgView;
  private View toolCameraView;
  private View toolAudioView;
  private View toolVoteView;
  private View toolSubjectView;
  private View audioRecordBtView;
  private View audioBtnRetryView;
  private View audioBtnPlayView;
  private View audioBtnDoneView;
  private View clearVoteView;
  private View selectedVoteView;
  private View clearAudioView;
  private View linkToolCancelView;
  private View linkToolUseView;
  private View clearLinkView;
  private View selectedLinkView;
  /**
   * Has no matching field on the activity; it exists only so the listener bound to the
   * audio_selcted_preview_lay view can be removed.
   */
  private View audioSelectedPreviewLayView;

  /**
   * Must run on the UI thread, with `source` as the root that contains every id looked up below. A
   * missing id, or a view of the wrong class, makes Butter Knife throw an IllegalStateException
   * whose message uses the quoted field or method text. Assignments made before the failing lookup
   * stay on the target.
   */
  @UiThread
  public NewFeedActivity_ViewBinding(NewFeedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType combines the null check and the cast, for views that only need a
    // field and no listener.
    target.postTime = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'postTime'", TextView.class);
    // Reused for every view that needs both a field and a listener, so the same instance can be
    // cast into the field, saved for unbind(), and given the listener.
    View view;
    // The description names both the field and the handler, so a failure message points at
    // whichever binding needed this id.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClick'");
    // castView checks the class of the already-found view; a view that exists but is not a
    // TextView fails here, not at the lookup above.
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
    // Without this reference unbind() could not reach the view to clear its listener.
    rightBtnView = view;
    // The anonymous listener captures the constructor's `target` parameter, not the `target`
    // field. Nulling the field in unbind() therefore does not stop it, and the view keeps a path
    // to the activity until the listener is replaced with null. DebouncingOnClickListener drops a
    // click that arrives while an earlier click is still being handled, so a fast double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Takes no argument, so the handler cannot tell which view was clicked; it only knows this
        // one was.
        target.onRightBtnClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Bound as a plain View with no cast, so any widget class at this id is accepted.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
    // Expects the app's own MaxLengthAlertEditText class at content_edit, not a plain EditText.
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", MaxLengthAlertEditText.class);
    target.selectedImgList = Utils.findRequiredViewAsType(source, R.id.selected_img_list, "field 'selectedImgList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.video_cover, "field 'videoCover' and method 'previewVideo'");
    target.videoCover = Utils.castView(view, R.id.video_cover, "field 'videoCover'", FCImageView.class);
    videoCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewVideo();
      }
    });
    // clearVideo and videoCover belong to the selected-video area, but each gets its own handler
    // and its own saved view.
    view = Utils.findRequiredView(source, R.id.clear_video, "field 'clearVideo' and method 'clearSelectVideo'");
    target.clearVideo = Utils.castView(view, R.id.clear_video, "field 'clearVideo'", ImageView.class);
    clearVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSelectVideo();
      }
    });
    target.selectedVideo = Utils.findRequiredViewAsType(source, R.id.selected_video, "field 'selectedVideo'", LinearLayout.class);
    target.selectedMediaList = Utils.findRequiredViewAsType(source, R.id.selected_media_list, "field 'selectedMediaList'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.loc_poi, "field 'locPoi' and method 'onLocationClick'");
    target.locPoi = Utils.castView(view, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    locPoiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_loc, "field 'clearLoc' and method 'onClearLocationClick'");
    target.clearLoc = Utils.castView(view, R.id.clear_loc, "field 'clearLoc'", ImageView.class);
    clearLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearLocationClick();
      }
    });
    // The switch is bound only as a field, so any reaction to toggling it must be set up by the
    // activity itself.
    target.nimingSwitch = Utils.findRequiredViewAsType(source, R.id.niming_switch, "field 'nimingSwitch'", IosSwitchView.class);
    // The label is stored as a plain View with no listener, so tapping it is not routed through
    // this class.
    target.nimingSwitchLabel = Utils.findRequiredView(source, R.id.niming_switch_label, "field 'nimingSwitchLabel'");
    view = Utils.findRequiredView(source, R.id.tool_img, "field 'toolImg' and method 'onToolImgClicked'");
    target.toolImg = Utils.castView(view, R.id.tool_img, "field 'toolImg'", ImageView.class);
    toolImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolImgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_camera, "field 'toolCamera' and method 'onToolCameraClicked'");
    target.toolCamera = Utils.castView(view, R.id.tool_camera, "field 'toolCamera'", ImageView.class);
    toolCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolCameraClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_audio, "field 'toolAudio' and method 'onToolAudioClicked'");
    target.toolAudio = Utils.castView(view, R.id.tool_audio, "field 'toolAudio'", ImageView.class);
    toolAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolAudioClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_vote, "field 'toolVote' and method 'onToolVoteClicked'");
    target.toolVote = Utils.castView(view, R.id.tool_vote, "field 'toolVote'", ImageView.class);
    toolVoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolVoteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_subject, "field 'toolSubject' and method 'onToolSubjectClicked'");
    target.toolSubject = Utils.castView(view, R.id.tool_subject, "field 'toolSubject'", ImageView.class);
    toolSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolSubjectClicked();
      }
    });
    target.recordCountDown = Utils.findRequiredViewAsType(source, R.id.record_count_down, "field 'recordCountDown'", TextView.class);
    target.icRecordMask = Utils.findRequiredViewAsType(source, R.id.ic_record_mask, "field 'icRecordMask'", ImageView.class);
    // The record button is a FrameLayout, not a button widget, so it relies on this listener for
    // its click behaviour.
    view = Utils.findRequiredView(source, R.id.audio_record_bt, "field 'audioRecordBt' and method 'onRecordBtnClick'");
    target.audioRecordBt = Utils.castView(view, R.id.audio_record_bt, "field 'audioRecordBt'", FrameLayout.class);
    audioRecordBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordBtnClick();
      }
    });
    target.recordDesc = Utils.findRequiredViewAsType(source, R.id.record_desc, "field 'recordDesc'", TextView.class);
    target.audioLayRecording = Utils.findRequiredViewAsType(source, R.id.audio_lay_recording, "field 'audioLayRecording'", ConstraintLayout.class);
    target.audioSample = Utils.findRequiredViewAsType(source, R.id.audio_sample, "field 'audioSample'", FrameAnimationDrawableImageView.class);
    target.audioSamplePreview = Utils.findRequiredViewAsType(source, R.id.audio_sample_preview, "field 'audioSamplePreview'", FrameAnimationDrawableImageView.class);
    target.audioPreviewProgress = Utils.findRequiredViewAsType(source, R.id.audio_preview_progress, "field 'audioPreviewProgress'", FrameLayout.class);
    target.audioStartTime = Utils.findRequiredViewAsType(source, R.id.audio_start_time, "field 'audioStartTime'", TextView.class);
    target.audioEndTime = Utils.findRequiredViewAsType(source, R.id.audio_end_time, "field 'audioEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audio_btn_retry, "field 'audioBtnRetry' and method 'onReCapAudioClick'");
    target.audioBtnRetry = Utils.castView(view, R.id.audio_btn_retry, "field 'audioBtnRetry'", ImageView.class);
    audioBtnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReCapAudioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_btn_play, "field 'audioBtnPlay' and method 'onPreviewAudioClick'");
    target.audioBtnPlay = Utils.castView(view, R.id.audio_btn_play, "field 'audioBtnPlay'", ImageView.class);
    audioBtnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewAudioClick();
      }
    });
    // The handler name is spelled onSelctedAudio and must match the activity method exactly, or
    // this class will not compile.
    view = Utils.findRequiredView(source, R.id.audio_btn_done, "field 'audioBtnDone' and method 'onSelctedAudio'");
    target.audioBtnDone = Utils.castView(view, R.id.audio_btn_done, "field 'audioBtnDone'", ImageView.class);
    audioBtnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelctedAudio();
      }
    });
    target.audioLayRecordDone = Utils.findRequiredViewAsType(source, R.id.audio_lay_record_done, "field 'audioLayRecordDone'", ConstraintLayout.class);
    target.audioRecordLay = Utils.findRequiredViewAsType(source, R.id.audio_record_lay, "field 'audioRecordLay'", FrameLayout.class);
    target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ProgressBar.class);
    // Plain View binding, like toolbarDivLine and nimingSwitchLabel: any view class is accepted
    // and no listener is attached.
    target.dragDeletedView = Utils.findRequiredView(source, R.id.drag_deleted_view, "field 'dragDeletedView'");
    target.dragDeletedText = Utils.findRequiredViewAsType(source, R.id.drag_deleted_text, "field 'dragDeletedText'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.voteCover = Utils.findRequiredViewAsType(source, R.id.vote_cover, "field 'voteCover'", FCImageView.class);
    target.voteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", TextView.class);
    target.voteContent = Utils.findRequiredViewAsType(source, R.id.vote_content, "field 'voteContent'", TextView.class);
    // The clear-vote view calls the generically named onViewClicked, so that method on the
    // activity is the one that removes a selected vote.
    view = Utils.findRequiredView(source, R.id.clear_vote, "field 'clearVote' and method 'onViewClicked'");
    target.clearVote = Utils.castView(view, R.id.clear_vote, "field 'clearVote'", ImageView.class);
    clearVoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // toolVote and the selected vote card call the same onToolVoteClicked handler, so both taps do
    // the same thing. They are still separate views with separate saved references and separate
    // teardown.
    view = Utils.findRequiredView(source, R.id.selected_vote, "field 'selectedVote' and method 'onToolVoteClicked'");
    target.selectedVote = Utils.castView(view, R.id.selected_vote, "field 'selectedVote'", ConstraintLayout.class);
    selectedVoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolVoteClicked();
      }
    });
    target.recordProgress = Utils.findRequiredViewAsType(source, R.id.record_progress, "field 'recordProgress'", RingProgressView.class);
    // The id is audio_play_progress_preview, not audio_play_progress (which fills
    // audioPlayProgress above). Swapping the two ids would point each progress bar at the other's
    // view.
    target.audioResultPreviewProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress_preview, "field 'audioResultPreviewProgress'", ProgressBar.class);
    target.audioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLength'", TextView.class);
    // The field and the handler share the name clearAudio, but one is a field and the other a
    // method on the activity, so they do not clash.
    view = Utils.findRequiredView(source, R.id.clear_audio, "field 'clearAudio' and method 'clearAudio'");
    target.clearAudio = Utils.castView(view, R.id.clear_audio, "field 'clearAudio'", ImageView.class);
    clearAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAudio();
      }
    });
    target.selectedAudio = Utils.findRequiredViewAsType(source, R.id.selected_audio, "field 'selectedAudio'", LinearLayout.class);
    target.linkMsg = Utils.findRequiredViewAsType(source, R.id.link_msg, "field 'linkMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.link_tool_cancel, "field 'linkToolCancel' and method 'onLinkToolCancelClicked'");
    target.linkToolCancel = Utils.castView(view, R.id.link_tool_cancel, "field 'linkToolCancel'", TextView.class);
    linkToolCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkToolCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_tool_use, "field 'linkToolUse' and method 'onLinkToolUseClicked'");
    target.linkToolUse = Utils.castView(view, R.id.link_tool_use, "field 'linkToolUse'", TextView.class);
    linkToolUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkToolUseClicked();
      }
    });
    target.linkTool = Utils.findRequiredViewAsType(source, R.id.link_tool, "field 'linkTool'", ConstraintLayout.class);
    target.linkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'linkCover'", FCImageView.class);
    target.linkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear_link, "field 'clearLink' and method 'onClearLinkClicked'");
    target.clearLink = Utils.castView(view, R.id.clear_link, "field 'clearLink'", ImageView.class);
    clearLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearLinkClicked();
      }
    });
    // The selected-link card has its own handler, unlike the selected vote card, which shares the
    // tool's handler.
    view = Utils.findRequiredView(source, R.id.selected_link, "field 'selectedLink' and method 'onSelectedLinkClicked'");
    target.selectedLink = Utils.castView(view, R.id.selected_link, "field 'selectedLink'", ConstraintLayout.class);
    selectedLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedLinkClicked();
      }
    });
    // Bound without a listener; taps on the play overlay are not routed through this class.
    target.videoPlayBtn = Utils.findRequiredView(source, R.id.video_play_btn, "field 'videoPlayBtn'");
    // The description mentions only a method, so the view is never stored on the activity. It
    // still has to exist, or this lookup throws. onPreviewAudioClick2 is a different handler from
    // onPreviewAudioClick on audioBtnPlay.
    view = Utils.findRequiredView(source, R.id.audio_selcted_preview_lay, "method 'onPreviewAudioClick2'");
    audioSelectedPreviewLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewAudioClick2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first so the field can be nulled before the teardown work, while the
    // activity is still reachable here.
    NewFeedActivity target = this.target;
    // A second call fails here, before any field is touched, because the first call left
    // this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work, so even if a later line throws, another unbind() call
    // fails fast instead of repeating part of the teardown.
    this.target = null;

    // Every field the constructor set on the activity is nulled here. audioSelectedPreviewLay is
    // the exception, since it never had an activity field, and its view is released only through
    // the saved reference below.
    target.postTime = null;
    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.titleEdit = null;
    target.contentEdit = null;
    target.selectedImgList = null;
    target.videoCover = null;
    target.clearVideo = null;
    target.selectedVideo = null;
    target.selectedMediaList = null;
    target.locPoi = null;
    target.clearLoc = null;
    target.nimingSwitch = null;
    target.nimingSwitchLabel = null;
    target.toolImg = null;
    target.toolCamera = null;
    target.toolAudio = null;
    target.toolVote = null;
    target.toolSubject = null;
    target.recordCountDown = null;
    target.icRecordMask = null;
    target.audioRecordBt = null;
    target.recordDesc = null;
    target.audioLayRecording = null;
    target.audioSample = null;
    target.audioSamplePreview = null;
    target.audioPreviewProgress = null;
    target.audioStartTime = null;
    target.audioEndTime = null;
    target.audioBtnRetry = null;
    target.audioBtnPlay = null;
    target.audioBtnDone = null;
    target.audioLayRecordDone = null;
    target.audioRecordLay = null;
    target.audioPlayProgress = null;
    target.dragDeletedView = null;
    target.dragDeletedText = null;
    target.imageView = null;
    target.voteCover = null;
    target.voteTitle = null;
    target.voteContent = null;
    target.clearVote = null;
    target.selectedVote = null;
    target.recordProgress = null;
    target.audioResultPreviewProgress = null;
    target.audioLength = null;
    target.clearAudio = null;
    target.selectedAudio = null;
    target.linkMsg = null;
    target.linkToolCancel = null;
    target.linkToolUse = null;
    target.linkTool = null;
    target.linkCover = null;
    target.linkTitle = null;
    target.clearLink = null;
    target.selectedLink = null;
    target.videoPlayBtn = null;

    // Listeners go after the fields because they are reached through this class's own saved views,
    // not through the activity. Each view needs setOnClickListener(null); without it the view
    // would keep the listener, which keeps a reference to the activity.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    videoCoverView.setOnClickListener(null);
    videoCoverView = null;
    clearVideoView.setOnClickListener(null);
    clearVideoView = null;
    locPoiView.setOnClickListener(null);
    locPoiView = null;
    clearLocView.setOnClickListener(null);
    clearLocView = null;
    // The five tool-strip views are torn down in the same order they were bound. Order has no
    // effect here, since each view is cleared on its own.
    toolImgView.setOnClickListener(null);
    toolImgView = null;
    toolCameraView.setOnClickListener(null);
    toolCameraView = null;
    toolAudioView.setOnClickListener(null);
    toolAudioView = null;
    toolVoteView.setOnClickListener(null);
    toolVoteView = null;
    toolSubjectView.setOnClickListener(null);
    toolSubjectView = null;
    audioRecordBtView.setOnClickListener(null);
    audioRecordBtView = null;
    audioBtnRetryView.setOnClickListener(null);
    audioBtnRetryView = null;
    audioBtnPlayView.setOnClickListener(null);
    audioBtnPlayView = null;
    audioBtnDoneView.setOnClickListener(null);
    audioBtnDoneView = null;
    clearVoteView.setOnClickListener(null);
    clearVoteView = null;
    // Clearing selectedVoteView removes the second route into onToolVoteClicked; the first was
    // removed with toolVoteView above.
    selectedVoteView.setOnClickListener(null);
    selectedVoteView = null;
    clearAudioView.setOnClickListener(null);
    clearAudioView = null;
    linkToolCancelView.setOnClickListener(null);
    linkToolCancelView = null;
    linkToolUseView.setOnClickListener(null);
    linkToolUseView = null;
    clearLinkView.setOnClickListener(null);
    clearLinkView = null;
    selectedLinkView.setOnClickListener(null);
    selectedLinkView = null;
    // The last saved view is the one with no activity field, so this is the only place its
    // listener and reference are released.
    audioSelectedPreviewLayView.setOnClickListener(null);
    audioSelectedPreviewLayView = null;
  }
}
