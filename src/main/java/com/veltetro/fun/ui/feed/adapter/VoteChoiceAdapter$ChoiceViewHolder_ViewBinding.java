/*
 * Fills a vote choice row's holder with its views. Three lookups are required and five are
 * optional, so the row layout may omit option_percentage, prgress_top_lay, vote_player_list,
 * vote_player_lay and vote_count and binding still succeeds. unbind() later clears all eight
 * fields.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;

public class VoteChoiceAdapter$ChoiceViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are set here. unbind() nulls this reference, which is what makes a repeat
   * unbind fail its check.
   */
  private VoteChoiceAdapter.ChoiceViewHolder target;

  @UiThread
  public VoteChoiceAdapter$ChoiceViewHolder_ViewBinding(VoteChoiceAdapter.ChoiceViewHolder target,
      View source) {
    this.target = target;

    // Optional lookup: if the layout has no option_percentage view, the field is set to null
    // instead of throwing, so holder code must check it before use. The same holds for the four
    // optional lookups after choice_percent.
    target.optionPercentage = Utils.findOptionalViewAsType(source, R.id.option_percentage, "field 'optionPercentage'", ProgressBar.class);
    // A required view missing from the layout makes this lookup throw. That covers select_icon,
    // choice_text and choice_percent.
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", CheckBox.class);
    target.choiceText = Utils.findRequiredViewAsType(source, R.id.choice_text, "field 'choiceText'", TextView.class);
    target.choicePercent = Utils.findRequiredViewAsType(source, R.id.choice_percent, "field 'choicePercent'", TextView.class);
    target.prgressTopLay = Utils.findOptionalViewAsType(source, R.id.prgress_top_lay, "field 'prgressTopLay'", ConstraintLayout.class);
    // When vote_player_list is present, the view found must be a PileLayout, because the optional
    // lookup still casts it to the stated class.
    target.votePlayerList = Utils.findOptionalViewAsType(source, R.id.vote_player_list, "field 'votePlayerList'", PileLayout.class);
    target.votePlayerLay = Utils.findOptionalViewAsType(source, R.id.vote_player_lay, "field 'votePlayerLay'", RelativeLayout.class);
    target.voteCount = Utils.findOptionalViewAsType(source, R.id.vote_count, "field 'voteCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteChoiceAdapter.ChoiceViewHolder target = this.target;
    // Calling unbind twice throws. The target is cleared first, so a second call hits the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the holder does not keep views after unbinding.
    target.optionPercentage = null;
    target.selectIcon = null;
    target.choiceText = null;
    target.choicePercent = null;
    target.prgressTopLay = null;
    target.votePlayerList = null;
    target.votePlayerLay = null;
    target.voteCount = null;
  }
}
