/*
 * Looks up the five views of a party row by id and assigns them to a FunPartyContentViewHolder's
 * fields. A lookup fails if a view is missing or of the wrong type. unbind clears the same fields
 * and may run only once per binding; a second call throws IllegalStateException.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class PartyContentAdapter$FunPartyContentViewHolder_ViewBinding implements Unbinder {
  private PartyContentAdapter.FunPartyContentViewHolder target;

  @UiThread
  public PartyContentAdapter$FunPartyContentViewHolder_ViewBinding(
      PartyContentAdapter.FunPartyContentViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the row or the view is not of the given class.
    // The quoted text names the field in that error.
    target.partyContentHead = Utils.findRequiredViewAsType(source, R.id.party_content_head, "field 'partyContentHead'", FCHeadImageView.class);
    target.partyContentName = Utils.findRequiredViewAsType(source, R.id.party_content_name, "field 'partyContentName'", TextView.class);
    target.partyContentPilelayout = Utils.findRequiredViewAsType(source, R.id.party_content_pilelayout, "field 'partyContentPilelayout'", PileLayout.class);
    target.partyContentCount = Utils.findRequiredViewAsType(source, R.id.party_content_count, "field 'partyContentCount'", TextView.class);
    target.partyContentStatusImg = Utils.findRequiredViewAsType(source, R.id.party_content_status_img, "field 'partyContentStatusImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyContentAdapter.FunPartyContentViewHolder target = this.target;
    // The target reference is nulled before the fields are, so this check catches repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partyContentHead = null;
    target.partyContentName = null;
    target.partyContentPilelayout = null;
    target.partyContentCount = null;
    target.partyContentStatusImg = null;
  }
}
