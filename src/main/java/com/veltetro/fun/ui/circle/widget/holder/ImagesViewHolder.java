/*
 * A circle content holder that fills its content area with an image grid. The base constructor
 * calls inflateContent, which inflates the images layout into the stub and adds six placeholder
 * images, three per row. Each image is a square sized from the screen width so that a full row
 * fits.
 */
package com.veltetro.fun.ui.circle.widget.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.ui.circle.widget.view.FunCircleViewHolder;

public class ImagesViewHolder extends FunCircleViewHolder {

    private Context context;

    public ImagesViewHolder(Context context, View itemView) {
        // Type 1 reaches inflateContent through the base constructor. That call runs before
        // context is assigned here, so inflateContent cannot use it.
        super(itemView, 1);
        this.context = context;
    }

    @Override
    public void inflateContent(ViewStub viewStub, int type) {
        // The stub comes from the base class's bound field; a null stub fails here instead of at
        // inflate.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null");
        }
        viewStub.setLayoutResource(R.layout.detail_content_item_images_layout);
        View viewRoot = viewStub.inflate();
        GridLayout gridLayout=(GridLayout)viewRoot.findViewById(R.id.detail_content_images_gridlayout);
        // Six images give two full rows of three.
        addImageViews(gridLayout,6);
    }

    /*****************
     * 用来展示九宫图
     ********************/
    private void addImageViews(GridLayout gridLayout,int count) {
        float defaultHeight=CCApplication.getInstance().getResources().getDimension(R.dimen.gridlayout_image_height);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(CCApplication.getApp());
            imageView.setImageResource(R.drawable.circle_image_icon);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Row and column come from the index: i=4 lands in row 1, column 1. Weight 1 spreads
            // the cells evenly.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 3, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 3, 1f);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
            ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) gridLayout.getLayoutParams();
            // The column count is capped at three, so with fewer images each image takes a larger
            // share of the width.
            int k = count > 3 ? 3 : count;
            lp.topMargin = 0;
            lp.bottomMargin = 10;
            lp.leftMargin = 10;
            // Width and height are equal: on a 1080-pixel-wide screen with three columns, (1080 -
            // 90) / 3 = 330 pixels.
            lp.width = lp.height = (CCApplication.getInstance().getScreenWidth() - 90) / (k);

            AppLog.error("devuser at sign >>> " + "initGridLayout() " + "width = " + lp.width + "  height " + lp.height);
            gridLayout.addView(imageView, lp);
        }
    }
}
