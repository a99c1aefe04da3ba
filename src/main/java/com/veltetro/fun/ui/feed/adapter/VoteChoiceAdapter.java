/*
 * Shows a list of vote options in a RecyclerView, using one of two row layouts picked once at
 * construction by detailMode. setOptions replaces the adapter's own option list. updateVoteStats
 * stores the total vote count and turns on result mode, and every later bind reads these shared
 * fields to work out each row's percentage and which views to show. Row clicks go to
 * itemClickListener with the bound option. getSelectedIds and getSelectedOption read the selected
 * flag that each option carries.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.fun.R;
import com.veltetro.fun.data.VoteOption;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;

import java.util.ArrayList;
import java.util.List;

public class VoteChoiceAdapter extends AbstractRecyclerAdapter {

    LayoutInflater layoutInflater;

    /**
     * The adapter's own list. setOptions refills it in place, so it is never null and never the
     * caller's list object.
     */
    private List<VoteOption> voteOptions = new ArrayList<>();
    /**
     * Divisor for every percentage. A value of 0 or less makes rows show no percentage.
     */
    private long totalVoteCount;
    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public VoteChoiceAdapter(Context context) {
        super();
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Fixed at construction. It picks the row layout and the bind branch, so changing it later
     * would mix holders from one layout with bind logic meant for the other.
     */
    private boolean detailMode = false;
    public VoteChoiceAdapter(Context context, boolean detailMode) {
        this(context);
        this.detailMode = detailMode;
    }


    /**
     * Set to true only by updateVoteStats and never set back to false in this class. In detail
     * mode, a true value hides the checkbox and shows the results.
     */
    private boolean resultShown = false;
    private boolean hideVotePlayers = false;
    private boolean hidePlayerList = false;
    /**
     * Switches every row to result display and rebinds the whole list. setTotalVoteCount, by
     * contrast, changes only the divisor and refreshes nothing.
     */
    public void updateVoteStats(long totalVoteCount, boolean hideVotePlayers, boolean hidePlayerList) {
        this.hideVotePlayers = hideVotePlayers;
        this.resultShown = true;
        this.totalVoteCount = totalVoteCount;
        this.hidePlayerList = hidePlayerList;
        notifyDataSetChanged();
    }


    /**
     * Both branches clear the list first, so a null or empty argument leaves zero rows rather than
     * the old ones. The options are copied into the adapter's list, so later structural changes to
     * the caller's list do not show here.
     */
    public void setOptions(List<VoteOption> options) {
        if (options == null || options.isEmpty()) {
            voteOptions.clear();
            notifyDataSetChanged();
        } else {
            voteOptions.clear();
            voteOptions.addAll(options);
            notifyDataSetChanged();
        }
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view;
        if (detailMode) {
            view = layoutInflater.inflate(R.layout.feed_choice_item_detail, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.feed_choice_item, parent, false);
        }
        return new ChoiceViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return voteOptions == null ? 0 : voteOptions.size();
    }

    class ChoiceViewHolder extends BaseViewHolder implements View.OnClickListener {

        @Nullable
        @BindView(R.id.option_percentage)
        ProgressBar optionPercentage;
        @BindView(R.id.select_icon)
        CheckBox selectIcon;
        @BindView(R.id.choice_text)
        TextView choiceText;
        @BindView(R.id.choice_percent)
        TextView choicePercent;
        @BindView(R.id.prgress_top_lay)
        @Nullable
        ConstraintLayout prgressTopLay;

        @BindView(R.id.vote_player_list)
        @Nullable
        PileLayout votePlayerList;
        @Nullable
        @BindView(R.id.vote_player_lay)
        RelativeLayout votePlayerLay;
        @Nullable
        @BindView(R.id.vote_count)
        TextView voteCount;
        /**
         * The option bound most recently. The click handlers read this field when they fire, so
         * they act on the row's current option and not on the one captured when the listener was
         * set.
         */
        VoteOption currentOption;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            currentOption = voteOptions.get(position);
            choiceText.setText(currentOption.getOption_desc());
            selectIcon.setChecked(currentOption.isSelected());
            setOnClickListener(this);

            // This branch uses the @Nullable views without checking them, so it depends on the
            // detail layout that createItemHolder inflates when detailMode is set.
            if (detailMode) {
                optionPercentage.setVisibility(View.VISIBLE);
                if (resultShown) {
                    selectIcon.setVisibility(View.GONE);
                    choicePercent.setVisibility(View.VISIBLE);
                    if (totalVoteCount > 0) {
                        // The percentage is computed in float and then rounded. Example: 3 votes
                        // out of 7 gives 300 / 7 = 42.857, which rounds to 43, and the progress
                        // bar and label both show 43.
                        int percent = Math.round(100L * currentOption.getVote_count() * 1f / totalVoteCount);
                        optionPercentage.setProgress(percent);
                        choicePercent.setText(percent + "%");
                        // Writes the rounded value back onto the option, so the model keeps the
                        // last percentage shown.
                        currentOption.setPercent(percent);
                    } else {
                        optionPercentage.setProgress(0);
                    }

                    if (hideVotePlayers) {
                        votePlayerLay.setVisibility(View.GONE);
                        votePlayerLay.setOnClickListener(null);
                    } else {
                        optionPercentage.setVisibility(View.VISIBLE);
                        votePlayerLay.setVisibility(View.VISIBLE);
                        voteCount.setText(context.getString(R.string.vote_count, currentOption.getVote_count()));
                        // With hidePlayerList, the vote count still shows but the avatar pile is
                        // hidden and tapping does nothing. Otherwise, tapping opens the vote
                        // detail for this option.
                        if (hidePlayerList) {
                            votePlayerList.setVisibility(View.GONE);
                            votePlayerLay.setOnClickListener(null);
                        } else {
                            votePlayerList.setVisibility(View.VISIBLE);
                            votePlayerList.setAvatarUrls(currentOption.getAvatar_urls());
                            votePlayerLay.setOnClickListener(v -> {
                                Navigator.openVoteDetail(context, currentOption);
                            });
                        }
                    }




                } else {
                    // Before results are shown, the bar is reset to 0 and the checkbox is visible,
                    // because the holder may be recycled from a row that showed results.
                    optionPercentage.setProgress(0);
                    votePlayerLay.setVisibility(View.GONE);
                    selectIcon.setVisibility(View.VISIBLE);
                    choicePercent.setVisibility(View.GONE);
                }
            } else {
                // In the compact layout, the label appears only when both this option's count and
                // the total are positive. Otherwise it is hidden, which also avoids dividing by
                // zero.
                if (currentOption.getVote_count() > 0 && totalVoteCount > 0) {
                    choicePercent.setVisibility(View.VISIBLE);
                    int percent = Math.round(100L * currentOption.getVote_count() * 1f / totalVoteCount);
                    choicePercent.setText(percent + "%");
                } else {
                    choicePercent.setVisibility(View.GONE);
                }
            }


        }

        @Override
        public void onClick(View v) {
            // Clicks are reported only when itemClickListener is set. They carry the adapter position
            // and the bound option.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), currentOption);
            }
        }
    }

    /**
     * Joins the ids of the selected options in list order with commas, then drops the trailing
     * comma. Example: selected ids 4 and 9 build "4,9," and return "4,9". With no selection the
     * result is "".
     */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (VoteOption voteOption : voteOptions) {
            if (voteOption.isSelected()) {
                ids.append(voteOption.getId()).append(",");
            }
        }
        return ids.length() > 0 ? ids.substring(0, ids.length() - 1) : "";
    }

    /**
     * Returns the first selected option in list order, or null if no option is selected. Any
     * further selected options are ignored.
     */
    public VoteOption getSelectedOption() {
        for (VoteOption voteOption : voteOptions) {
            if (voteOption.isSelected()) {
                return voteOption;
            }
        }
        return null;
    }

    /**
     * Does not notify the adapter and does not turn on result mode, so the new total only affects
     * rows bound from now on.
     */
    public void setTotalVoteCount(long totalVoteCount) {
        this.totalVoteCount = totalVoteCount;
    }
}
