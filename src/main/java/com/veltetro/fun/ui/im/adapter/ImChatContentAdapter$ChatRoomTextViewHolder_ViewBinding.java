/*
 * Connects a text chat row's time label, avatar, send-status icon and message text view to the
 * holder's fields by required lookups in the item view. unbind releases them, and only once. The
 * text and image rows share the same ids, and the content id is read here as a TextView.
 */
package com.veltetro.fun.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class ImChatContentAdapter$ChatRoomTextViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind. The null check in unbind relies on this.
   */
  private ImChatContentAdapter.ChatRoomTextViewHolder target;

  @UiThread
  public ImChatContentAdapter$ChatRoomTextViewHolder_ViewBinding(
      ImChatContentAdapter.ChatRoomTextViewHolder target, View source) {
    this.target = target;

    // If the inflated layout lacks the id or holds another view type, the lookup throws with the
    // quoted field description.
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'mTimeView'", TextView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'mHeadView'", FCHeadImageView.class);
    target.mFailSendView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'mFailSendView'", ImageView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content, "field 'mContentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatContentAdapter.ChatRoomTextViewHolder target = this.target;
    // Guards against a double release. The local copy lets the fields be cleared after the stored
    // reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mHeadView = null;
    target.mFailSendView = null;
    target.mContentView = null;
  }
}
