/*
 * Lists images given as URL strings, each row loading its URL into a small FCHeadImageView through
 * PictureLoader at 25 dp square. The row count comes from imageUrls, with a null list treated as
 * empty, and a row click hands its adapter position and URL to itemClickListener when one is set.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.fun.R;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.List;

public class SimpleImageAdapter extends AbstractRecyclerAdapter {

    private List<String> imageUrls;
    LayoutInflater inflater;

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_simple_img, parent, false);
        return new SimpleImageAdapter.ImageViewHolder(v);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int position) {
        super.bindItem(viewHolder, position);
        viewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindData is never asked to read from it.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    class ImageViewHolder extends BaseViewHolder implements View.OnClickListener {
        String imageUrl;

        @BindView(R.id.img)
        FCHeadImageView img;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // position indexes imageUrls directly; there is no header row to shift it.
            imageUrl = imageUrls.get(position);
            PictureLoader.displayWithSize(imageUrl, img, dpToPx(25.0F), dpToPx(25.0F));
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The URL stored at bind time is sent, so the click reports the image this reused
                // holder currently shows.
                itemClickListener.onItemClick(getAdapterPosition(), imageUrl);
            }
        }
    }
}
