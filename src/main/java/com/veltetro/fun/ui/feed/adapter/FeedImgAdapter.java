/*
 * Shows a post's images either as one full-width column (listMode) or as a grid of up to three per
 * row. It sizes each image view before loading the picture at that size. setImages replaces the
 * list unless the new one matches item by item, and notifyDataSetChanged then drives
 * onBindViewHolder, bindItem and ImageViewHolder.bindData. The constructor derives the usable
 * width from the screen width minus 30dp. bindData combines it with each image's reported width
 * and height to set the view's layout params, and taps report the tapped ImageInfo.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.data.ImageInfo;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedImgAdapter extends AbstractRecyclerAdapter {
    private List<ImageInfo> images = new ArrayList<>();

    LayoutInflater inflater;
    Context context;

    /**
     * Compares sizes first, then elements pairwise by equals in order; the same two images in
     * swapped order count as different. The argument must be non-null, which setImages checks
     * beforehand.
     */
    private boolean isSameImages(List<ImageInfo> images) {
        if (images.size() != this.images.size()) {
            return false;
        }

        int i = 0;
        for(ImageInfo item: images) {
            if(!item.equals(this.images.get(i++))) {
                return false;
            }
        }
        return true;
    }

    private boolean listMode = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FeedImgAdapter(Context context) {
        this(context, false);
    }

    public FeedImgAdapter(Context context, boolean listMode) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listMode = listMode;
        // Example: on a 1080px screen with 30dp as 90px, itemWidth is 990 and the default
        // itemHeight is 990 * 47 / 69, truncated to 674.
        itemWidth = me.nereo.multi_image_selector.utils.ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(context, 30);
        itemHeight = ((int) (itemWidth * 47.0f / 69));
    }

    private int itemWidth;
    private int itemHeight;

    public void setImages(List<ImageInfo> images) {
        if (images == null || images.isEmpty()) {
            this.images.clear();
            this.notifyDataSetChanged();
            return;
        }

        // An identical list skips the refresh, so the images are not reloaded.
        if (isSameImages(images)) {
            return;
        }

        this.images.clear();
        this.images.addAll(images);
        this.notifyDataSetChanged();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root;
        if (listMode) {
            root = inflater.inflate(R.layout.feed_img_list_item, parent, false);
        } else {
            root = inflater.inflate(R.layout.feed_img_grid_item, parent, false);
        }
        return new ImageViewHolder(root);
    }

    @Override
    public void bindItem(BaseViewHolder vHolder, int position) {
        super.bindItem(vHolder, position);
        vHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    class ImageViewHolder extends BaseViewHolder implements View.OnClickListener{
        @BindView(R.id.img)
        FCImageView imageView;

        ImageInfo image;

        public ImageViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position) {
            image = images.get(position);

            // The cast needs the image view's parent to be a ConstraintLayout, which both item
            // layouts must provide.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            if (listMode) {
                params.width = itemWidth;
                if (image.getWidth() > 0) {
                    // itemHeight is an adapter-wide field. When an image reports width 0, the
                    // default 47:69 ratio is used. Example: itemWidth 690 and a
                    // 1000x500 image give 345.
                    itemHeight = (int) (itemWidth * 1.0 * image.getHeight() / image.getWidth());
                } else {
                    itemHeight = ((int) (itemWidth * 47.0f / 69));
                }
                params.height = itemHeight;
                imageView.setLayoutParams(params);
            } else {
                // Up to three columns: 1 image gives 1, 2 gives 2, and 5 gives 3.
                int columns = getItemCount() > 3 ? 3 : getItemCount();
                // Splits itemWidth among the columns after subtracting 7dp gaps between them; with
                // itemWidth 690 and 7dp as 21px, three columns give (690 - 42) / 3 = 216.
                params.width = (int) ((itemWidth - (columns - 1) * FeedImgAdapter.this.dpToPx(7) * 1.0f) / columns);

                if (image.getWidth() > 0) {
                    // A lone image keeps its aspect ratio but is capped at a square, while two or
                    // more columns are always square. With width 690, a 1000x500 image gets 345,
                    // and a 500x1000 image gets 1380, capped to 690.
                    if (columns < 3) {
                        if (columns == 2) {
                            itemHeight = params.width;
                        } else {
                            itemHeight = (int) (params.width * 1.0 * image.getHeight() / image.getWidth());
                            if (itemHeight > params.width) {
                                itemHeight = params.width;
                            }
                        }
                    } else {
                        itemHeight = params.width;
                    }
                } else {
                    itemHeight = params.width;
                }
                params.height = itemHeight;

                imageView.setLayoutParams(params);
            }

            // Loads the picture at the size just given to the view.
            PictureLoader.displayWithSize(image.getImg_url(), imageView, params.width, params.height);
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), image);
            }
        }
    }
}
