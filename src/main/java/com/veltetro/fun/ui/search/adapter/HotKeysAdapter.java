/*
 * Feeds a RecyclerView from a list of HotSearchKey that setHotKeys replaces as a whole. The
 * RecyclerView create and bind calls are passed on to createHolder and bindItem. Each holder reads
 * its key from items at bind time and keeps it for clicks.
 */
package com.veltetro.fun.ui.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.fun.R;
import com.veltetro.fun.base.view.FrecsoIconTextBtn;
import com.veltetro.fun.data.HotSearchKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows hot search keys in a single row layout. A click reports its position and key through
 * itemClickListener.
 */
public class HotKeysAdapter extends AbstractRecyclerAdapter {

    private final List<HotSearchKey> items = new ArrayList<>();

    /**
     * keys must not be null, because addAll throws on null. The old items are cleared first, so
     * the list only ever holds the latest keys.
     */
    public void setHotKeys(List<HotSearchKey> keys) {
        items.clear();
        items.addAll(keys);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_hot_key_item, parent, false);
        return new HotKeyViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder vh, int position) {
        super.bindItem(vh, position);
        vh.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same constant view type, so all holders come from one layout.
        return 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HotKeyViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.hot_point)
        public FrecsoIconTextBtn hotPoint;

        /**
         * The key bound last is kept so that a click reports the key the row shows, without
         * indexing into items again.
         */
        private HotSearchKey hotKey;

        public HotKeyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            hotKey = items.get(position);
            hotPoint.setText(hotKey.getText());
            if (TextUtils.isEmpty(hotKey.getIconUrl())) {
                // A key with no icon URL resets the icon with resource id 0, so the row doesn't
                // keep the icon it had before.
                hotPoint.setIconResId(0);
            } else {
                // The icon is drawn as a 13 dp square, converted to pixels for this device.
                hotPoint.setIcon(hotKey.getIconUrl(), HotKeysAdapter.this.dpToPx(13.0F), HotKeysAdapter.this.dpToPx(13.0F));
            }
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no itemClickListener is set.
            if (itemClickListener != null) {
                // The position is read at click time, so it can be RecyclerView.NO_POSITION while
                // the list is changing. hotKey is still the key from the last bind.
                itemClickListener.onItemClick(getAdapterPosition(), hotKey);
            }
        }
    }
}
