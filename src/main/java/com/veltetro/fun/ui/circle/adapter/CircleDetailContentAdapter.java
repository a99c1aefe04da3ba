/*
 * Shows a single detail content item. getItemCount and getItemViewType both return 1, so the one
 * row is built by the case 1 branch as an ImagesViewHolder over the detail content layout. That
 * row is bound with its position directly.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.ui.circle.widget.holder.ImagesViewHolder;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CircleDetailContentAdapter extends BaseRecyclerAdapter {

    public CircleDetailContentAdapter(Context context) {
        super(context);
    }

    /**
     * Every position maps to type 1, the only type the switch in onCreateViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.detail_content_item_layout, parent, false);
        ImagesViewHolder imagesViewHolder = null;
        // The view type chooses the holder. For type 1 the holder receives both the adapter's
        // context and the inflated view.
        switch (viewType) {
            case 1:
                imagesViewHolder = new ImagesViewHolder(context, v);
                break;
        }

        if (imagesViewHolder == null) {
            new FunDetailContentViewHolder(v);
        }

        return imagesViewHolder;
    }

    @Override
    public void onBindItem(BaseViewHolder viewHolder, int position) {
        // Unlike the other adapters here, this does not call super.onBindItem.
        viewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one row whatever the data, because this adapter holds no list of
        // its own.
        return 1;
    }

    /**
     * Declares the avatar, name, time and other views of a content card. Its bindData shows only a
     * fixed drawable in the avatar view and leaves the other fields as they are.
     */
    protected class FunDetailContentViewHolder extends BaseViewHolder {
        @BindView(R.id.detail_content_carview_stick_img)
        ImageView detailContentCarviewStickImg;
        @BindView(R.id.detail_content_carview_stick_text)
        TextView detailContentCarviewStickText;
        @BindView(R.id.detail_content_carview_stick_layout)
        RelativeLayout detailContentCarviewStickLayout;
        @BindView(R.id.detail_content_carview_headview)
        FCHeadImageView detailContentCarviewHeadview;
        @BindView(R.id.detail_content_carview_name)
        TextView detailContentCarviewName;
        @BindView(R.id.detail_content_carview_time)
        TextView detailContentCarviewTime;
        @BindView(R.id.detail_content_carview_function)
        ImageView detailContentCarviewFunction;


        public FunDetailContentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            PictureLoader.displayResource(R.drawable.circle_image_icon, detailContentCarviewHeadview);
        }
    }
}
