/*
 * Connects a system-notice chat row's time label and message text view to the holder's two fields
 * by required id lookups. unbind nulls both and throws if it is called again.
 */
package com.veltetro.fun.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class ImChatContentAdapter$ChatRoomWeakMsgViewHolder_ViewBinding implements Unbinder {
  /**
   * The filled holder. It becomes null after the first unbind.
   */
  private ImChatContentAdapter.ChatRoomWeakMsgViewHolder target;

  @UiThread
  public ImChatContentAdapter$ChatRoomWeakMsgViewHolder_ViewBinding(
      ImChatContentAdapter.ChatRoomWeakMsgViewHolder target, View source) {
    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'mTimeView'", TextView.class);
    // The notice text uses its own chatroom_item_weakmsg id. Only the weak-message layout is
    // expected to have it.
    target.mWeakMsg = Utils.findRequiredViewAsType(source, R.id.chatroom_item_weakmsg, "field 'mWeakMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatContentAdapter.ChatRoomWeakMsgViewHolder target = this.target;
    // Throws on a repeated release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mWeakMsg = null;
  }
}
