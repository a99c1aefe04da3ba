/*
 * Connects a feed-share chat row to its seven child views by looking up each required id in the
 * item view and storing it, cast to the expected type, in the holder's fields. The constructor
 * fills the fields. unbind sets them back to null and can run once per binding. The holder's bind
 * code only touches these fields after the constructor has run.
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
import com.veltetro.pictureservice.view.FCImageView;

public class ImChatContentAdapter$ChatRoomFeedViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this object filled. It is kept so unbind clears that same holder, and
   * it becomes null once unbind has run.
   */
  private ImChatContentAdapter.ChatRoomFeedViewHolder target;

  @UiThread
  public ImChatContentAdapter$ChatRoomFeedViewHolder_ViewBinding(
      ImChatContentAdapter.ChatRoomFeedViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the item view for the id and casts the result to the given class. If
    // the view is missing or has another type, the call throws, and the quoted description names
    // the field in that error.
    target.chatroomItemTime = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'chatroomItemTime'", TextView.class);
    target.chatroomItemHead = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'chatroomItemHead'", FCHeadImageView.class);
    target.chatroomItemFail = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'chatroomItemFail'", ImageView.class);
    // The same chatroom_item_content id is an FCImageView here, while the text holder reads it as
    // a TextView. The layout inflated for each view type decides which one fits.
    target.chatroomItemContent = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content, "field 'chatroomItemContent'", FCImageView.class);
    target.chatroomItemContentPlay = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content_play, "field 'chatroomItemContentPlay'", ImageView.class);
    target.chatroomItemTitle = Utils.findRequiredViewAsType(source, R.id.chatroom_item_title, "field 'chatroomItemTitle'", TextView.class);
    target.chatroomItemContentLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content_layout, "field 'chatroomItemContentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatContentAdapter.ChatRoomFeedViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatroomItemTime = null;
    target.chatroomItemHead = null;
    target.chatroomItemFail = null;
    target.chatroomItemContent = null;
    target.chatroomItemContentPlay = null;
    target.chatroomItemTitle = null;
    target.chatroomItemContentLayout = null;
  }
}
