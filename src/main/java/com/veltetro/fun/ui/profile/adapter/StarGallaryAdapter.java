/*
 * Shows a flat list of gallery images as rows of six, with one adapter item per row. setImages
 * splits the input into imageRows and also keeps the flat list. Rows alternate between two layouts
 * by position, and each GalleryRowViewHolder fills up to six cells from its row. A cell tap turns
 * its row and slot into an index in the flat list, and dispatchItemClick passes that index and
 * image to itemClickListener, so both lists must be rebuilt together in the same order.
 */
package com.veltetro.fun.ui.profile.adapter;

import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.data.GalleryImage;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;
import me.nereo.multi_image_selector.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class StarGallaryAdapter extends AbstractRecyclerAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * Row k holds flat images 6k to 6k+5; only the last row may be shorter.
     */
    private List<List<GalleryImage>> imageRows = new ArrayList<>();
    private List<GalleryImage> images = new ArrayList<>();

    public StarGallaryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

    }

    public void setImages(List<GalleryImage> images) {

        if (images == null || images.isEmpty()) {
            this.imageRows.clear();
            this.images.clear();
            notifyDataSetChanged();
            return;
        }

        this.imageRows.clear();
        this.images.clear();

        // Each row holds up to six images
        List<GalleryImage> temp = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            temp.add(images.get(i));
            // Closes a row after the 6th, 12th and later images: for 14 images, rows end at i = 5
            // and i = 11, and 2 images are left in temp.
            if ((i + 1) % 6 == 0) {
                imageRows.add(temp);
                temp = new ArrayList<>();
            }
        }
        
        // Adds the partial row, giving rows of 6, 6 and 2 in that example; with a multiple of six,
        // temp is empty here and no row is added.
        if (!temp.isEmpty()) {
            imageRows.add(temp);
        }
        
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        // Even rows (type 0) use star_gallery_item1 and odd rows use star_gallery_item2; both
        // build the same holder class, so each layout needs the same six cell ids.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.star_gallery_item1, parent, false);
            GalleryRowViewHolder viewHolder = new GalleryRowViewHolder(view);
            return viewHolder;
        } else {
            View view = inflater.inflate(R.layout.star_gallery_item2, parent, false);
            GalleryRowViewHolder viewHolder = new GalleryRowViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaseViewHolder galleryRowViewHolder = (BaseViewHolder) holder;
        galleryRowViewHolder.bindData(position);

    }

    @Override
    public int getItemViewType(int position) {
        return position % 2 == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return imageRows == null ? 0 : imageRows.size();
    }

    private void dispatchItemClick(int position) {
        if (itemClickListener != null) {
            // position is the flat index computed in bindData; it is in range while imageRows and
            // images match, because only filled cells get a listener.
            itemClickListener.onItemClick(position, images.get(position));
        }
    }

    class GalleryRowViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.img1)
        FCImageView img1;
        @BindView(R.id.img2)
        FCImageView img2;
        @BindView(R.id.img3)
        FCImageView img3;
        @BindView(R.id.img4)
        FCImageView img4;
        @BindView(R.id.img5)
        FCImageView img5;
        @BindView(R.id.img6)
        FCImageView img6;

        List<GalleryImage> row;

        /**
         * Every row gets the height returned by ScreenUtils.getScreenWidth().
         */
        public GalleryRowViewHolder(View view) {
            super(view);

            AppUtils.setViewHeight(view, ScreenUtils.getScreenWidth());

        }

        @Override
        public void bindData(int rowPos) {

            row = imageRows.get(rowPos);

            // Each cell image is requested as a square one third of the screen width; a 1080-pixel
            // screen gives 360 by 360.
            int imgSize = (int) (ScreenUtils.getScreenWidth() / 3f);

            // Resets all six cells first because holders are recycled: a 2-image last row bound
            // into a holder that showed a full row would otherwise leave cells 3 to 6 visible and
            // clickable with old images.
            img1.setOnClickListener(null);
            img2.setOnClickListener(null);
            img3.setOnClickListener(null);
            img4.setOnClickListener(null);
            img5.setOnClickListener(null);
            img6.setOnClickListener(null);
            // INVISIBLE rather than GONE keeps empty cells taking their space, so a short row
            // keeps the cell positions of a full one.
            img1.setVisibility(View.INVISIBLE);
            img2.setVisibility(View.INVISIBLE);
            img3.setVisibility(View.INVISIBLE);
            img4.setVisibility(View.INVISIBLE);
            img5.setVisibility(View.INVISIBLE);
            img6.setVisibility(View.INVISIBLE);

            // i is the 1-based slot in the row; a row never has more than six images, so every
            // image matches one branch.
            int i = 0;
            for (GalleryImage image : row) {
                i++;

                if (i == 1) {
                    img1.setVisibility(View.VISIBLE);
                    PictureLoader.displayWithSize(image.getFull_img_url(), img1, imgSize, imgSize);
                    // The flat index is rowPos * 6 plus the slot offset; in row 2, slot 1 maps to
                    // 12 and slot 6 maps to 17.
                    img1.setOnClickListener(v -> dispatchItemClick(rowPos * 6));
                }

                if (i == 2) {
                    img2.setVisibility(View.VISIBLE);
                    PictureLoader.displayWithSize(image.getFull_img_url(), img2, imgSize, imgSize);
                    img2.setOnClickListener(v -> dispatchItemClick(rowPos * 6 + 1));
                }

                if (i == 3) {
                    img3.setVisibility(View.VISIBLE);
                    PictureLoader.displayWithSize(image.getFull_img_url(), img3, imgSize, imgSize);
                    img3.setOnClickListener(v -> dispatchItemClick(rowPos * 6 + 2));
                }

                if (i == 4) {
                    img4.setVisibility(View.VISIBLE);
                    PictureLoader.displayWithSize(image.getFull_img_url(), img4, imgSize, imgSize);
                    img4.setOnClickListener(v -> dispatchItemClick(rowPos * 6 + 3));
                }

                if (i == 5) {
                    img5.setVisibility(View.VISIBLE);
                    PictureLoader.displayWithSize(image.getFull_img_url(), img5, imgSize, imgSize);
                    img5.setOnClickListener(v -> dispatchItemClick(rowPos * 6 + 4));
                }

                if (i == 6) {
                    img6.setVisibility(View.VISIBLE);
                    PictureLoader.displayWithSize(image.getFull_img_url(), img6, imgSize, imgSize);
                    img6.setOnClickListener(v -> dispatchItemClick(rowPos * 6 + 5));
                }
            }
        }

        @Override
        public void onClick(View v) {
        }
    }
}
