/*
 * Connects the three views of a vote option row to their OptionViewHolder fields by id. Each
 * lookup is required and typed, so a missing view or one of the wrong class fails when the binding
 * is built. unbind clears the fields and the stored target, and a second unbind throws
 * IllegalStateException.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class NewVoteOptionsAdapter$OptionViewHolder_ViewBinding implements Unbinder {
  private NewVoteOptionsAdapter.OptionViewHolder target;

  @UiThread
  public NewVoteOptionsAdapter$OptionViewHolder_ViewBinding(
      NewVoteOptionsAdapter.OptionViewHolder target, View source) {
    this.target = target;

    target.voteSeq = Utils.findRequiredViewAsType(source, R.id.vote_seq, "field 'voteSeq'", ImageView.class);
    target.voteText = Utils.findRequiredViewAsType(source, R.id.vote_text, "field 'voteText'", EditText.class);
    target.voteTextAddDesc = Utils.findRequiredViewAsType(source, R.id.vote_text_add_desc, "field 'voteTextAddDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVoteOptionsAdapter.OptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here marks the binding as spent, which the null check above relies on for
    // repeated calls.
    this.target = null;

    target.voteSeq = null;
    target.voteText = null;
    target.voteTextAddDesc = null;
  }
}
