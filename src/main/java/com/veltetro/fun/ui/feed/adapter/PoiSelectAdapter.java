/*
 * Shows a selectable list of places with an extra first row that stands for not showing an
 * address. replaceItems fills the adapter's own list, getItemCount adds one row for that option,
 * and each PoiViewHolder maps its adapter position back to a list index by subtracting one.
 * Highlighting follows selectedPosition from the base adapter, and a row click reports its
 * position and place to itemClickListener, with null as the place for the first row.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.fun.R;
import com.veltetro.fun.data.Poi;

import java.util.ArrayList;
import java.util.List;

public class PoiSelectAdapter extends AbstractRecyclerAdapter {

    private List<Poi> pois = new ArrayList<>();
    LayoutInflater inflater;

    Context context;

    public PoiSelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Null and empty input both just clear the list; the guard keeps addAll from receiving null.
     * Elements are copied into the adapter's own list, so later edits to the nPois list do not
     * change what is shown.
     */
    public void replaceItems(List<Poi> nPois) {
        if (nPois == null || nPois.isEmpty()) {
            pois.clear();
            notifyDataSetChanged();
            return;
        }

        pois.clear();
        pois.addAll(nPois);
        notifyDataSetChanged();
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_poi, parent, false);
        return new PoiSelectAdapter.PoiViewHolder(v);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int position) {
        super.bindItem(viewHolder, position);
        viewHolder.bindData(position);
    }

    // The first row is the "don't show address" option
    @Override
    public int getItemCount() {
        // With three places this returns 4: row 0 is the option and rows 1 to 3 show places 0 to
        // 2.
        return pois == null ? 1 : pois.size() + 1;
    }

    class PoiViewHolder extends BaseViewHolder implements View.OnClickListener{
        Poi poi;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.address)
        TextView address;

        @BindView(R.id.selected_img)
        ImageView selectedImg;


        public PoiViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            if (position == 0) {
                poi = null;
                name.setText(R.string.not_show_address);
                address.setVisibility(View.GONE);
            } else {
                // Shift by one for the option row, e.g. adapter position 2 binds pois.get(1).
                poi = pois.get(position - 1);
                name.setText(poi.getName());
                // Visibility is set in both branches because a reused holder may still carry the
                // state of the row it showed before.
                if (TextUtils.isEmpty(poi.getAddress())) {
                    address.setVisibility(View.GONE);
                } else {
                    address.setVisibility(View.VISIBLE);
                    address.setText(poi.getAddress());
                }
            }

            // selectedPosition counts the option row too, so a value of 0 highlights the option
            // itself.
            if (selectedPosition == position) {
                name.setTextColor(getColor(R.color.app_primary_color));
                selectedImg.setVisibility(View.VISIBLE);
            } else {
                name.setTextColor(getColor(R.color.b1));
                selectedImg.setVisibility(View.GONE);
            }
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), poi);
            }
        }
    }
}
