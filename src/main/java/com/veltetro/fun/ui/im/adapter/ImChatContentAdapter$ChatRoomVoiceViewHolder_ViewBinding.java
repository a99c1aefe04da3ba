/*
 * Connects a voice chat row's seven views to the holder's fields by required id lookups in the
 * item view. The views are the time label, avatar, duration text, animated voice icon, bubble
 * layout, send-status icon and unread marker. The voice holder resizes the bubble and animates the
 * icon through these fields. unbind clears them once.
 */
package com.veltetro.fun.ui.im.adapter;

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

public class ImChatContentAdapter$ChatRoomVoiceViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which reads it once and then nulls it.
   */
  private ImChatContentAdapter.ChatRoomVoiceViewHolder target;

  @UiThread
  public ImChatContentAdapter$ChatRoomVoiceViewHolder_ViewBinding(
      ImChatContentAdapter.ChatRoomVoiceViewHolder target, View source) {
    this.target = target;

    target.chatroomItemTime = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'chatroomItemTime'", TextView.class);
    target.chatroomItemHead = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'chatroomItemHead'", FCHeadImageView.class);
    // The duration label and voice icon use voice-specific ids. The layout inflated for a voice
    // row must contain both, or this lookup throws.
    target.imVoiceTimeLength = Utils.findRequiredViewAsType(source, R.id.im_voice_time_length, "field 'imVoiceTimeLength'", TextView.class);
    target.imVoiceTimeView = Utils.findRequiredViewAsType(source, R.id.im_voice_time_view, "field 'imVoiceTimeView'", ImageView.class);
    target.chatroomItemContentLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content_layout, "field 'chatroomItemContentLayout'", RelativeLayout.class);
    target.chatroomItemFail = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'chatroomItemFail'", ImageView.class);
    // The field named for unread tips is bound to the im_voice_tips id, not a chatroom_item id.
    target.chatroomItemUnReadTips = Utils.findRequiredViewAsType(source, R.id.im_voice_tips, "field 'chatroomItemUnReadTips'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatContentAdapter.ChatRoomVoiceViewHolder target = this.target;
    // Throws IllegalStateException if this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatroomItemTime = null;
    target.chatroomItemHead = null;
    target.imVoiceTimeLength = null;
    target.imVoiceTimeView = null;
    target.chatroomItemContentLayout = null;
    target.chatroomItemFail = null;
    target.chatroomItemUnReadTips = null;
  }
}
