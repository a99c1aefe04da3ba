/*
 * Connects a BlockedUserAdapter.BlockedUserViewHolder to its row layout. The constructor looks up
 * the avatar, the name text and the select_icon check box in the source view and stores them on
 * the holder, failing at once if any is missing or of another class. unbind clears those fields
 * and the target, and throws if called again.
 */
package com.veltetro.fun.ui.setting.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class BlockedUserAdapter$BlockedUserViewHolder_ViewBinding implements Unbinder {
  private BlockedUserAdapter.BlockedUserViewHolder target;

  @UiThread
  public BlockedUserAdapter$BlockedUserViewHolder_ViewBinding(
      BlockedUserAdapter.BlockedUserViewHolder target, View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.seletctIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'seletctIcon'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedUserAdapter.BlockedUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.userName = null;
    target.seletctIcon = null;
  }
}
