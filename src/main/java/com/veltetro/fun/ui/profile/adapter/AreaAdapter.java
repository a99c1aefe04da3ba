/*
 * Shows a list of Area objects, one row per area, with the area's name in a text view. setAreas
 * replaces the adapter's own list and refreshes every row. onCreateViewHolder inflates a row into
 * an AreaViewHolder, and onBindViewHolder asks that holder to fill itself from the list entry at
 * its position. The holder keeps the bound Area, so a tap can hand it to itemClickListener, a
 * field of the base adapter.
 */
package com.veltetro.fun.ui.profile.adapter;

import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.R;
import com.veltetro.http.model.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists areas by name. A tap hands the tapped Area to itemClickListener.
 */
public class AreaAdapter extends AbstractRecyclerAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * Owned by the adapter and never reassigned; setAreas copies into it, so later changes to the
     * caller's list do not show until setAreas is called again.
     */
    private List<Area> areas = new ArrayList<>();

    public AreaAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setAreas(List<Area> areas) {

        // Null and empty input both end as an empty list with a full refresh.
        if (areas == null || areas.isEmpty()) {
            this.areas.clear();
            notifyDataSetChanged();
            return;
        }

        this.areas.clear();
        this.areas.addAll(areas);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  inflater.inflate(R.layout.list_item_area, parent, false);
        AreaViewHolder viewHolder = new AreaViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaseViewHolder areaViewHolder = (BaseViewHolder) holder;
        areaViewHolder.bindData(position);

    }

    @Override
    public int getItemCount() {
        return areas == null ? 0 : areas.size();
    }

    class AreaViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.text)
        TextView textView;

        Area area;

        public AreaViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int pos) {

            // Stored so that onClick reports the area bound last, which changes whenever the
            // holder is recycled for another row.
            area = areas.get(pos);
            textView.setText(CommonUtils.nullToEmpty(area.getName()));

            setOnClickListener(this);
        }

        /**
         * Clicks are ignored when itemClickListener is null. The position comes from
         * getAdapterPosition(), which is NO_POSITION (-1) while the holder is being removed.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), area);
            }
        }
    }
}
