/*
 * Backs the country list with a single flat list that mixes letter header rows and country rows.
 * setCountries rebuilds it from countries sorted by first letter, and records each header's
 * position so the activity can scroll to a letter. The item's code doubles as its view type: 0 for
 * a header, 1 for a country row. Tapping a country row puts the country into the result under
 * "countryCode" and finishes the activity.
 */
package com.veltetro.fun.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.fun.R;
import com.veltetro.fun.data.CountryCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeAdapter extends AbstractRecyclerAdapter {

    private List<CountryInfo> items = new ArrayList<>();

    /**
     * Maps a first letter to the position of its header row in items.
     */
    private Map<String, Integer> letterIndex = new HashMap<>();

    LayoutInflater inflater;
    Context context;

    public CountryCodeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Rebuilds both structures from scratch. For Albania, Algeria, Brazil the items become [A
     * header, Albania, Algeria, B header, Brazil], with A at 0 and B at 3. A header is added only
     * the first time a letter is seen, so ungrouped input would place later countries under an
     * earlier header.
     */
    public void setCountries(List<CountryCode> countries) {
        if (countries == null || countries.isEmpty()) {
            letterIndex.clear();
            items.clear();
            notifyDataSetChanged();
            return;
        }
        letterIndex.clear();
        items.clear();
        for (CountryCode countryCode : countries) {
            String letter = String.valueOf(countryCode.getEnglishFirst());
            if (letterIndex.get(letter) == null) {
                letterIndex.put(letter, items.size());
                CountryInfo header = new CountryInfo();
                header.setCode(0);
                header.setName(letter);
                items.add(header);
            }
            CountryInfo item = new CountryInfo();
            item.setCode(1);
            item.setCountry(countryCode);
            items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the header position recorded by setCountries for this letter.
     */
    public int getPositionForLetter(String letter) {
        return letterIndex.get(letter);
    }

    class LabelViewHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView text;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            CountryInfo item = items.get(position);
            text.setText(item.getName());
        }
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.country_name)
        TextView countryName;
        @BindView(R.id.number)
        TextView number;

        /**
         * Set on every bind, so a click reports the country currently shown by this recycled
         * holder.
         */
        CountryInfo item;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void bindData(int position) {
            item = items.get(position);

            countryName.setText(item.getCountry().getName());
            number.setText(context.getString(R.string.format_country_code, item.getCountry().getNumber()));
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The result is set and the page is closed only when the adapter was built with an
            // Activity context.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent intent = new Intent();
                intent.putExtra("countryCode", item.getCountry());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        View view;
        // View type 1 inflates a country row. Any other value, in practice the 0 used by headers,
        // inflates a label row.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.list_item_countrycode, parent, false);
                viewHolder = new CountryCodeAdapter.CountryCodeViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.list_item_base_string, parent, false);
                viewHolder = new CountryCodeAdapter.LabelViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The code set in setCountries is the view type: 0 for a header, 1 for a country.
        return items.get(position).getCode();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
