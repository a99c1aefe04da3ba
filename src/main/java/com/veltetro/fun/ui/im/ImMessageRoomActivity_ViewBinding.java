/*
 * Looks up the chat room views of the activity from its root view, stores them in the activity's
 * fields, and wires clicks on fourteen views to activity methods. Each lookup is required, so
 * every id must already be in the inflated layout with a matching type, or the constructor throws.
 * Each clicked view is also kept in a field of this binder, so unbind() can detach its listener
 * even where the activity has no field for it. unbind() clears the activity's fields first, then
 * the listeners.
 */
package com.veltetro.fun.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralnovo.fun.emojilibs.EmojiconEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

/**
 * Binds the chat room views of ImMessageRoomActivity and its click handlers. unbind() may run only once.
 */
public class ImMessageRoomActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind() sets this to null, so a second call throws.
   */
  private ImMessageRoomActivity target;

  /**
   * Each clicked view is kept here, and for most also in an activity field, because unbind() must
   * reach it to remove its listener. The back button and msg_viewstub_join_layout have no activity
   * field at all.
   */
  private View imMessageTopLayoutVoiceViewView;
  private View imMessageTopLayoutVideoViewView;
  private View imMessageTipsLayoutView;
  private View commonToolbarMenuView;
  private View imMessageFuncJoinLayoutView;
  private View imMessageBackViewView;
  private View imMessageFuncLayoutEmojiViewView;
  private View imMessageFuncLayoutMoreViewView;
  private View msgViewstubClosedViewView;
  private View msgViewstubChangeViewView;
  private View imMessageFuncLayoutTypeViewView;
  private View msgViewstubMuteLayoutView;
  private View msgViewstubVideoLayoutView;
  private View msgViewstubJoinLayoutView;

  /**
   * source must already hold the full layout. A missing id or wrong type throws at that lookup,
   * leaving the fields before it set and those after it unset.
   */
  @UiThread
  public ImMessageRoomActivity_ViewBinding(ImMessageRoomActivity target, View source) {
    this.target = target;

    // Reused for each clicked view: the view is found once, cast into the activity field where
    // there is one, stored in this binder's field, and given its click listener.
    View view;
    // Kept as a plain View with no cast, so any view type under this id is accepted.
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // The description names both the field and the method, and is used in the exception message if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu' and method 'initBoxMenu'");
    target.commonToolbarMenu = Utils.castView(view, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", ImageView.class);
    commonToolbarMenuView = view;
    // The debouncing listener ignores a click that arrives right after an accepted one, so a rapid
    // double tap does not call initBoxMenu() twice. Every click handler below uses the same guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initBoxMenu();
      }
    });
    // The video button, the voice button below and the tips layout further down all call
    // initViewStub(). The click handler passes no argument, so the activity is not told which view
    // was tapped.
    view = Utils.findRequiredView(source, R.id.im_message_top_layout_video_view, "field 'imMessageTopLayoutVideoView' and method 'initViewStub'");
    target.imMessageTopLayoutVideoView = Utils.castView(view, R.id.im_message_top_layout_video_view, "field 'imMessageTopLayoutVideoView'", ImageView.class);
    imMessageTopLayoutVideoViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initViewStub();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_message_top_layout_voice_view, "field 'imMessageTopLayoutVoiceView' and method 'initViewStub'");
    target.imMessageTopLayoutVoiceView = Utils.castView(view, R.id.im_message_top_layout_voice_view, "field 'imMessageTopLayoutVoiceView'", ImageView.class);
    imMessageTopLayoutVoiceViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initViewStub();
      }
    });
    target.imMessageTopLayout = Utils.findRequiredViewAsType(source, R.id.im_message_top_layout, "field 'imMessageTopLayout'", LinearLayout.class);
    // The field name and the id differ: mLiveGroupAudioView is looked up under
    // msg_viewstub_mute_view.
    target.mLiveGroupAudioView = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_mute_view, "field 'mLiveGroupAudioView'", ImageView.class);
    // Found as a plain View first, so the same object can be cast, stored and given a listener. A
    // view of another type fails in castView.
    view = Utils.findRequiredView(source, R.id.msg_viewstub_closed_view, "field 'mLiveGroupClosedView' and method 'liveClosedEvent'");
    target.mLiveGroupClosedView = Utils.castView(view, R.id.msg_viewstub_closed_view, "field 'mLiveGroupClosedView'", ImageView.class);
    msgViewstubClosedViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveClosedEvent();
      }
    });
    // The msg_viewstub views are required like all the others, so they must already exist in
    // source when binding runs.
    target.mLiveGroupCenterLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_center_layout, "field 'mLiveGroupCenterLayout'", LinearLayout.class);
    target.mLiveGroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_recyclerview, "field 'mLiveGroupRecyclerView'", RecyclerView.class);
    target.mLiveGroupVideoView = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_camera_view, "field 'mLiveGroupVideoView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.msg_viewstub_change_view, "field 'mLiveGroupChangedView' and method 'liveChangeCameraEvent'");
    target.mLiveGroupChangedView = Utils.castView(view, R.id.msg_viewstub_change_view, "field 'mLiveGroupChangedView'", ImageView.class);
    msgViewstubChangeViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveChangeCameraEvent();
      }
    });
    target.mLiveGroupJoinView = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_join_view, "field 'mLiveGroupJoinView'", ImageView.class);
    target.mLiveGroupJoinText = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_join_text, "field 'mLiveGroupJoinText'", TextView.class);
    target.msgViewstubHeadLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_head_layout, "field 'msgViewstubHeadLayout'", RelativeLayout.class);
    target.msgViewstubBootomLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_bootom_layout, "field 'msgViewstubBootomLayout'", RelativeLayout.class);
    // Cast to LinearLayout, so a tap anywhere in the layout calls liveVideoEvent(). The mute
    // layout below does the same for liveMuteEvent().
    view = Utils.findRequiredView(source, R.id.msg_viewstub_video_layout, "field 'mLiveGroupVideoLayout' and method 'liveVideoEvent'");
    target.mLiveGroupVideoLayout = Utils.castView(view, R.id.msg_viewstub_video_layout, "field 'mLiveGroupVideoLayout'", LinearLayout.class);
    msgViewstubVideoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveVideoEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_viewstub_mute_layout, "field 'mLiveGroupMuteLayout' and method 'liveMuteEvent'");
    target.mLiveGroupMuteLayout = Utils.castView(view, R.id.msg_viewstub_mute_layout, "field 'mLiveGroupMuteLayout'", LinearLayout.class);
    msgViewstubMuteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveMuteEvent();
      }
    });
    target.imMessageTipsLayoutArrow = Utils.findRequiredViewAsType(source, R.id.im_message_tips_layout_arrow, "field 'imMessageTipsLayoutArrow'", ImageView.class);
    target.imMessageTipsLayoutTitle = Utils.findRequiredViewAsType(source, R.id.im_message_tips_layout_title, "field 'imMessageTipsLayoutTitle'", TextView.class);
    target.imMessageTipsLayoutHead = Utils.findRequiredViewAsType(source, R.id.im_message_tips_layout_head, "field 'imMessageTipsLayoutHead'", ImageView.class);
    // Cast to RelativeLayout, so a tap anywhere in the tips layout calls initViewStub().
    view = Utils.findRequiredView(source, R.id.im_message_tips_layout, "field 'imMessageTipsLayout' and method 'initViewStub'");
    target.imMessageTipsLayout = Utils.castView(view, R.id.im_message_tips_layout, "field 'imMessageTipsLayout'", RelativeLayout.class);
    imMessageTipsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initViewStub();
      }
    });
    target.imMessageRecyclerView = Utils.findRequiredViewAsType(source, R.id.im_message_recycler_view, "field 'imMessageRecyclerView'", RecyclerView.class);
    // Stored uncast, so the activity field holds whatever view type has this id.
    view = Utils.findRequiredView(source, R.id.im_message_func_join_layout, "field 'imMessageFuncJoinLayout' and method 'joinPartyEvent'");
    target.imMessageFuncJoinLayout = view;
    imMessageFuncJoinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinPartyEvent();
      }
    });
    target.imMessageFuncLayout = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout, "field 'imMessageFuncLayout'", LinearLayout.class);
    target.imMessageFuncLayoutEdittextView = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_edittext_view, "field 'imMessageFuncLayoutEdittextView'", EmojiconEditText.class);
    target.imMessageFuncLayoutVoiceViewTitle = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_voice_view_title, "field 'imMessageFuncLayoutVoiceViewTitle'", TextView.class);
    target.imMessageFuncLayoutVoiceView = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_voice_view, "field 'imMessageFuncLayoutVoiceView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.im_message_func_layout_type_view, "field 'imMessageFuncLayoutTypeView' and method 'msgTypeEvent'");
    target.imMessageFuncLayoutTypeView = Utils.castView(view, R.id.im_message_func_layout_type_view, "field 'imMessageFuncLayoutTypeView'", ImageView.class);
    imMessageFuncLayoutTypeViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msgTypeEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_message_func_layout_emoji_view, "field 'imMessageFuncLayoutEmojiView' and method 'startEmojiEvent'");
    target.imMessageFuncLayoutEmojiView = Utils.castView(view, R.id.im_message_func_layout_emoji_view, "field 'imMessageFuncLayoutEmojiView'", ImageView.class);
    imMessageFuncLayoutEmojiViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEmojiEvent();
      }
    });
    // This binding refers to activity members by name, so renaming a field or a method such as
    // showOrHideFuctionLayoutEvent in the activity needs the same change here.
    view = Utils.findRequiredView(source, R.id.im_message_func_layout_more_view, "field 'imMessageFuncLayoutMoreView' and method 'showOrHideFuctionLayoutEvent'");
    target.imMessageFuncLayoutMoreView = Utils.castView(view, R.id.im_message_func_layout_more_view, "field 'imMessageFuncLayoutMoreView'", ImageView.class);
    imMessageFuncLayoutMoreViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideFuctionLayoutEvent();
      }
    });
    target.imMessageFuncLayoutMoreLayout = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_more_layout, "field 'imMessageFuncLayoutMoreLayout'", LinearLayout.class);
    target.imToolbarHead = Utils.findRequiredViewAsType(source, R.id.im_toolbar_head, "field 'imToolbarHead'", FCHeadImageView.class);
    // IMLiveLayout is im_msg_live_root_layout. IMMainLiveLayout, bound below, is
    // im_msg_live_main_layout and stays an uncast View.
    target.IMLiveLayout = Utils.findRequiredViewAsType(source, R.id.im_msg_live_root_layout, "field 'IMLiveLayout'", LinearLayout.class);
    target.imMessageRefreshLayout = Utils.findRequiredViewAsType(source, R.id.im_message_refreshLayout, "field 'imMessageRefreshLayout'", SmartRefreshLayout.class);
    target.IMMainLiveLayout = Utils.findRequiredView(source, R.id.im_msg_live_main_layout, "field 'IMMainLiveLayout'");
    // Bound only as a click target: the description names no field, so this view is held only in
    // imMessageBackViewView.
    view = Utils.findRequiredView(source, R.id.im_message_back_view, "method 'outEvent'");
    imMessageBackViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    // Like the back button, this view is bound for its click alone and calls livejoin2quitEvent().
    view = Utils.findRequiredView(source, R.id.msg_viewstub_join_layout, "method 'livejoin2quitEvent'");
    msgViewstubJoinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.livejoin2quitEvent();
      }
    });
  }

  /**
   * Clears the activity's view fields, then removes all fourteen click listeners. Afterwards the
   * activity holds no views from source, and those views hold no listener that calls back into it.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImMessageRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second call fails the check above instead of clearing
    // again.
    this.target = null;

    // Each of the 37 activity fields set in the constructor is nulled here. A field added to the
    // constructor needs a matching line here.
    target.commonToolbarDivLine = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarMenu = null;
    target.imMessageTopLayoutVideoView = null;
    target.imMessageTopLayoutVoiceView = null;
    target.imMessageTopLayout = null;
    target.mLiveGroupAudioView = null;
    target.mLiveGroupClosedView = null;
    target.mLiveGroupCenterLayout = null;
    target.mLiveGroupRecyclerView = null;
    target.mLiveGroupVideoView = null;
    target.mLiveGroupChangedView = null;
    target.mLiveGroupJoinView = null;
    target.mLiveGroupJoinText = null;
    target.msgViewstubHeadLayout = null;
    target.msgViewstubBootomLayout = null;
    target.mLiveGroupVideoLayout = null;
    target.mLiveGroupMuteLayout = null;
    target.imMessageTipsLayoutArrow = null;
    target.imMessageTipsLayoutTitle = null;
    target.imMessageTipsLayoutHead = null;
    target.imMessageTipsLayout = null;
    target.imMessageRecyclerView = null;
    target.imMessageFuncJoinLayout = null;
    target.imMessageFuncLayout = null;
    target.imMessageFuncLayoutEdittextView = null;
    target.imMessageFuncLayoutVoiceViewTitle = null;
    target.imMessageFuncLayoutVoiceView = null;
    target.imMessageFuncLayoutTypeView = null;
    target.imMessageFuncLayoutEmojiView = null;
    target.imMessageFuncLayoutMoreView = null;
    target.imMessageFuncLayoutMoreLayout = null;
    target.imToolbarHead = null;
    target.IMLiveLayout = null;
    target.imMessageRefreshLayout = null;
    target.IMMainLiveLayout = null;

    // Each stored view has its listener set to null before its field is cleared. The listeners
    // capture the activity, so this removes the views' path back to it. These calls rely on the
    // constructor having completed, which leaves every stored view non-null.
    imMessageTopLayoutVoiceViewView.setOnClickListener(null);
    imMessageTopLayoutVoiceViewView = null;
    imMessageTopLayoutVideoViewView.setOnClickListener(null);
    imMessageTopLayoutVideoViewView = null;
    imMessageTipsLayoutView.setOnClickListener(null);
    imMessageTipsLayoutView = null;
    commonToolbarMenuView.setOnClickListener(null);
    commonToolbarMenuView = null;
    imMessageFuncJoinLayoutView.setOnClickListener(null);
    imMessageFuncJoinLayoutView = null;
    imMessageBackViewView.setOnClickListener(null);
    imMessageBackViewView = null;
    imMessageFuncLayoutEmojiViewView.setOnClickListener(null);
    imMessageFuncLayoutEmojiViewView = null;
    imMessageFuncLayoutMoreViewView.setOnClickListener(null);
    imMessageFuncLayoutMoreViewView = null;
    msgViewstubClosedViewView.setOnClickListener(null);
    msgViewstubClosedViewView = null;
    msgViewstubChangeViewView.setOnClickListener(null);
    msgViewstubChangeViewView = null;
    imMessageFuncLayoutTypeViewView.setOnClickListener(null);
    imMessageFuncLayoutTypeViewView = null;
    msgViewstubMuteLayoutView.setOnClickListener(null);
    msgViewstubMuteLayoutView = null;
    msgViewstubVideoLayoutView.setOnClickListener(null);
    msgViewstubVideoLayoutView = null;
    // The join layout has no activity field, so this binder field is the only way its listener is
    // removed.
    msgViewstubJoinLayoutView.setOnClickListener(null);
    msgViewstubJoinLayoutView = null;
  }
}
