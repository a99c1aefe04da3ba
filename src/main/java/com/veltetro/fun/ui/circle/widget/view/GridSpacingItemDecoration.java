package com.veltetro.fun.ui.circle.widget.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Either spaces the cells of a grid evenly (spacing between cells, none at the outer edges), or,
 * built with four offsets, gives every item those offsets.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /**
     * 0 takes the span count from the list's GridLayoutManager.
     */
    private int spanCount;
    private Rect offsets;

    public GridSpacingItemDecoration(int spacing) {
        this(spacing, 0);
    }

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    public GridSpacingItemDecoration(int left, int top, int right, int bottom) {
        offsets = new Rect(left, top, right, bottom);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (offsets != null) {
            outRect.set(offsets);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount;
        if (spans <= 0) {
            spans = parent.getLayoutManager() instanceof GridLayoutManager
                    ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        }
        int column = position % spans;
        outRect.left = column * spacing / spans;
        outRect.right = spacing - (column + 1) * spacing / spans;
        outRect.top = position >= spans ? spacing : 0;
    }
}
