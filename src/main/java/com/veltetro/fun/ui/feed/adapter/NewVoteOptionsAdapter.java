/*
 * Edits the option texts of a new vote. Each row holds an editable text, and a trailing add row
 * appears while there are fewer than 15 options. options holds the row texts, including that add
 * row, while optionCount counts only real options, between 2 and 15. Tapping a row's marker adds
 * an option at the add slot or deletes a later option, then redraws all rows; typing writes the
 * text back into options at the bound position. hasRequiredOptions and getNonEmptyOptions read the
 * edited texts back.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NewVoteOptionsAdapter extends AbstractRecyclerAdapter {
    private List<String> options = new ArrayList<>();
    LayoutInflater inflater;
    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public NewVoteOptionsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // options stays empty until setOptions is called, so no rows show before then.
        this.optionCount = minOptions;
    }

    private final int minOptions = 2;
    private final int maxOptions = 15;
    private int optionCount;

    /**
     * Copies at most 15 texts and pads to 2 with blanks, then adds an add row only when below 15.
     * Examples: 3 texts give 4 rows with optionCount 3; 20 texts give 15 rows with optionCount 15;
     * null or empty gives 2 blanks plus the add row with optionCount 2.
     */
    public void setOptions(List<String> options) {
        this.options.clear();
        if (AppUtils.isCollectionNotEmpty(options)) {
            for (int i = 0; i < options.size() && i < this.maxOptions; i++) {
                this.options.add(options.get(i));
            }
            for (int i = options.size(); i < minOptions; i++) {
                this.options.add("");
            }
            this.optionCount = this.options.size();
            if (this.maxOptions > this.options.size()) {
                this.options.add("");
            }
        } else {
            this.optionCount = minOptions;
            for (int i = 0; i < minOptions; i++) {
                this.options.add("");
            }
            this.options.add("");
        }
        this.notifyDataSetChanged();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.new_vote_option_item, parent, false);
        return new OptionViewHolder(root);
    }

    @Override
    public void bindItem(BaseViewHolder vHolder, int position) {
        super.bindItem(vHolder, position);
        // Each bind adds a TextWatcher that writes to that bind's position; keeping holders out of
        // recycling stops a row's EditText being reused for another position with those watchers
        // still attached.
        vHolder.setIsRecyclable(false);
        vHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    /**
     * Needs at least two entries, which setOptions guarantees; before any setOptions call the list
     * is empty and get(0) throws.
     */
    public boolean hasRequiredOptions() {
        return !TextUtils.isEmpty(this.options.get(0)) &&
                !TextUtils.isEmpty(this.options.get(1));
    }

    /**
     * Drops blank texts, including the add row's, and keeps the order of the rest.
     */
    public List<String> getNonEmptyOptions() {
        List<String> result = new ArrayList<>();
        for (String opt: this.options) {
            if (!TextUtils.isEmpty(opt)) {
                result.add(opt);
            }
        }
        return result;
    }

    class OptionViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.vote_seq)
        ImageView voteSeq;
        @BindView(R.id.vote_text)
        EditText voteText;
        @BindView(R.id.vote_text_add_desc)
        TextView voteTextAddDesc;

        String option;

        public OptionViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position) {
            option = options.get(position);
            setOnClickListener(this);

            voteTextAddDesc.setVisibility(View.GONE);
            voteText.setVisibility(View.VISIBLE);
            voteText.setText(CommonUtils.nullToEmpty(option));

            if (position == 0) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_seq1);
            }
            if (position == 1) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_seq2);
            }

            // The last row is the add row while under the maximum; rows after the first two and
            // before the last get a delete marker, and at the maximum so does the last row, index
            // 14.
            if (optionCount < maxOptions && position == getItemCount() - 1) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_add);
                voteTextAddDesc.setVisibility(View.VISIBLE);
                voteText.setVisibility(View.GONE);
            } else if ((position > 1 && position < getItemCount() - 1) ||
                    (optionCount == maxOptions && position == maxOptions - 1)) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_del);
            }

            voteSeq.setOnClickListener((View v) -> {
                // Under the maximum, tapping the add row inserts a blank only while fewer than 15
                // rows exist. With 14 rows and optionCount 13, a tap gives 15 rows and optionCount
                // 14. A second tap adds no row but raises optionCount to 15, so the last row turns
                // into a real option.
                if (optionCount < maxOptions) {
                    if (position == getItemCount() - 1) {
                        if (getItemCount() < maxOptions) {
                            options.add(position, "");
                        }
                        optionCount++;
                        notifyDataSetChanged();
                    } else if (position > 1 && position < getItemCount() - 1) {
                        options.remove(position);
                        optionCount--;
                        notifyDataSetChanged();
                    }
                } else if (position > 1) {
                    options.remove(position);
                    options.add("");
                    optionCount--;
                    notifyDataSetChanged();
                }
            });
            voteText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Uses the position captured at bind time, so the text lands in that slot
                    // until the next notifyDataSetChanged rebinds the row.
                    options.set(position, voteText.getText().toString());
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Reports the text as it was at bind time; later typing updates options but not
                // this field.
                itemClickListener.onItemClick(getAdapterPosition(), option);
            }
        }
    }
}
