/*
 * Connects a SubCommentAdapter.SubCommentViewHolder to its layout by finding the text view in the
 * source view and storing it as textView; unbind clears that field and the target, so a second
 * unbind throws IllegalStateException.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class SubCommentAdapter$SubCommentViewHolder_ViewBinding implements Unbinder {
  private SubCommentAdapter.SubCommentViewHolder target;

  @UiThread
  public SubCommentAdapter$SubCommentViewHolder_ViewBinding(SubCommentAdapter.SubCommentViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCommentAdapter.SubCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
