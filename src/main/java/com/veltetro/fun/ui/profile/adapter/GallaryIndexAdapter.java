/*
 * Shows gallery categories in a list, each row with a cover image, a name, and a mark shown only
 * for selected categories. setGalleries copies the given list into the adapter and refreshes every
 * row. Each new CategoryViewHolder registers itself as its own click handler once. bindData fills
 * the holder and stores the GalleryCate for the current position, and a tap passes that stored
 * category and the adapter position to itemClickListener.
 */
package com.veltetro.fun.ui.profile.adapter;

import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.fun.R;
import com.veltetro.fun.data.GalleryCate;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists gallery categories, each with a cover, a name and a selected mark. A tap hands the
 * GalleryCate to itemClickListener.
 */
public class GallaryIndexAdapter extends AbstractRecyclerAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * addAll copies only references, so the selected flag read in bindData is the state of the
     * caller's GalleryCate objects; a change to that flag shows only after the next notify call.
     */
    private List<GalleryCate> galleries = new ArrayList<>();

    public GallaryIndexAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setGalleries(List<GalleryCate> galleries) {

        if (galleries == null || galleries.isEmpty()) {
            this.galleries.clear();
            notifyDataSetChanged();
            return;
        }

        this.galleries.clear();
        this.galleries.addAll(galleries);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  inflater.inflate(R.layout.list_item_gallery_index, parent, false);
        CategoryViewHolder viewHolder = new CategoryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaseViewHolder categoryViewHolder = (BaseViewHolder) holder;
        categoryViewHolder.bindData(position);

    }

    @Override
    public int getItemCount() {
        return galleries == null ? 0 : galleries.size();
    }

    class CategoryViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.user_head)
        FCImageView userHead;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.selected_img)
        ImageView selectedImg;

        GalleryCate gallery;

        public CategoryViewHolder(View view) {
            super(view);

            // Set once here rather than in bindData, because the holder itself is the listener and
            // stays the same object across rebinds.
            setOnClickListener(this);
        }

        @Override
        public void bindData(int pos) {

            gallery = galleries.get(pos);
            // The cover is requested at 100 by 70 dp, converted to pixels by dpToPx.
            PictureLoader.displayWithSize(gallery.getCover_img(), userHead, dpToPx(100.0F), dpToPx(70.0F));
            name.setText(gallery.getName());
            // Both branches set visibility, so a recycled holder never keeps the mark from the
            // category it showed before.
            selectedImg.setVisibility(gallery.isSelected() ? View.VISIBLE : View.GONE);
        }

        /**
         * Clicks are ignored when itemClickListener is null.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), gallery);
            }
        }
    }
}
