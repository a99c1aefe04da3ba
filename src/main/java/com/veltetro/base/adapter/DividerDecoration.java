/*
 * Item decoration that reserves dividerHeight pixels below each row and fills that gap with a
 * coloured rectangle. The optional left and right offsets inset the rectangle from the list's
 * padded edges.
 */
package com.veltetro.base.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();
    private int dividerHeight;

    private int leftOffset;
    private int rightOffset;

    public DividerDecoration(Context context, @ColorRes int color, int dividerHeight) {
        paint.setColor(context.getResources().getColor(color));
        this.dividerHeight = dividerHeight;
    }

    public DividerDecoration(Context context, @ColorRes int color, int dividerHeight, int leftOffset, int rightOffset) {
        paint.setColor(context.getResources().getColor(color));
        this.dividerHeight = dividerHeight;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is reserved under every row, the last one included, even though onDraw paints no
        // divider there.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount(); //获取可见子view的个数
        int left = parent.getPaddingLeft(); //左边坐标
        int right = parent.getWidth() - parent.getPaddingRight(); //右边坐标

        // Stops one short of the end, so the last visible child gets no divider. With 5 children
        // on screen it draws 4 rectangles, under children 0 to 3.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            float top = child.getBottom();
            float bottom = child.getBottom() + dividerHeight;

            // With padding 16, width 400 and offsets 10 and 10, the rectangle spans x from 26 to
            // 374.
            c.drawRect(left + leftOffset, top, right - rightOffset, bottom, paint);
        }

    }
}
