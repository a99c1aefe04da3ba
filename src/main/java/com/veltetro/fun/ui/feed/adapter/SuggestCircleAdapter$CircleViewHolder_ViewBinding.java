/*
 * Connects a SuggestCircleAdapter.CircleViewHolder to its row: the constructor finds the cover
 * image, label and name views in the source view, checks each against its expected class and
 * stores it on the holder. unbind clears those three fields and drops the target, and a second
 * call fails with IllegalStateException because the target is already null.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCImageView;

public class SuggestCircleAdapter$CircleViewHolder_ViewBinding implements Unbinder {
  private SuggestCircleAdapter.CircleViewHolder target;

  @UiThread
  public SuggestCircleAdapter$CircleViewHolder_ViewBinding(SuggestCircleAdapter.CircleViewHolder target,
      View source) {
    this.target = target;

    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestCircleAdapter.CircleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleCover = null;
    target.label = null;
    target.name = null;
  }
}
