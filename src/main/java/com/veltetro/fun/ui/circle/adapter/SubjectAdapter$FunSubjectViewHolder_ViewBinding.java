/*
 * Looks up the four views of a subject card row by id and assigns them to a FunSubjectViewHolder's
 * fields. unbind clears them, and a second call throws IllegalStateException.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCImageView;

public class SubjectAdapter$FunSubjectViewHolder_ViewBinding implements Unbinder {
  private SubjectAdapter.FunSubjectViewHolder target;

  @UiThread
  public SubjectAdapter$FunSubjectViewHolder_ViewBinding(SubjectAdapter.FunSubjectViewHolder target,
                                                         View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the row or the view is not the requested
    // class. The quoted field name appears in that error.
    target.circleCardHead = Utils.findRequiredViewAsType(source, R.id.circle_card_head, "field 'circleCardHead'", FCImageView.class);
    target.circleCardDesc = Utils.findRequiredViewAsType(source, R.id.circle_card_desc, "field 'circleCardDesc'", TextView.class);
    target.circleCardPilelayout = Utils.findRequiredViewAsType(source, R.id.circle_card_pilelayout, "field 'circleCardPilelayout'", PileLayout.class);
    target.circleCardJoined = Utils.findRequiredViewAsType(source, R.id.circle_card_joined, "field 'circleCardJoined'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectAdapter.FunSubjectViewHolder target = this.target;
    // The target is checked before it is nulled, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleCardHead = null;
    target.circleCardDesc = null;
    target.circleCardPilelayout = null;
    target.circleCardJoined = null;
  }
}
