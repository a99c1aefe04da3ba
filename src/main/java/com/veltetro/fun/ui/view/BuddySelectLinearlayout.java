/*
 * Lays out two children side by side and, when the first child is too wide, gives the second a
 * fixed 30% of the parent width. onMeasure stores the parent size and the reserved width in
 * fields, and onLayout reads those fields, so layout relies on the values from the last measure
 * pass. With any child count other than two, or when the first child leaves enough room, the
 * normal LinearLayout measuring and placement apply.
 */
package com.veltetro.fun.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BuddySelectLinearlayout extends LinearLayout {

    private int secondChildWidth ;
    private int parentWidth ;
    private int parentHeight ;

    public BuddySelectLinearlayout(Context context) {
        super(context);
    }

    public BuddySelectLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuddySelectLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a 1000px parent reserves 300px; a first child measured at 800px leaves only
        // 200, so it is remeasured to exactly 700 and the second to exactly 300.
        secondChildWidth = (int)(parentWidth * 0.3);
        if (getChildCount() == 2){
            View firstChild = getChildAt(0);
            View secondChild = getChildAt(1);
            int firstChildWidth = firstChild.getMeasuredWidth();
            if (parentWidth - firstChildWidth < secondChildWidth){
                // A height spec of 0 is UNSPECIFIED with size 0, so each child chooses its own
                // height in this second pass.
                firstChild.measure(MeasureSpec.makeMeasureSpec(parentWidth - secondChildWidth,MeasureSpec.EXACTLY),0);
                secondChild.measure(MeasureSpec.makeMeasureSpec(secondChildWidth,MeasureSpec.EXACTLY),0);
            }

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 2){
            super.onLayout(changed, l, t, r, b);
        }else{
            View firstChild = getChildAt(0);
            View secondChild = getChildAt(1);
            int firstChildWidth = firstChild.getMeasuredWidth();
            // This is the same test as in onMeasure, so children are placed by hand only when they
            // were remeasured there.
            if (parentWidth - firstChildWidth < secondChildWidth){
                // Children are placed in this layout's own coordinates, which start at 0.
                firstChild.layout(0,0,parentWidth - secondChildWidth,b - t);
                // The second child is pinned to the right edge, starting at the layout width minus
                // the reserved width.
                secondChild.layout(r - l - secondChildWidth,0,r - l,b - t);
            }else{
                super.onLayout(changed, l, t, r, b);
            }
        }
    }
}
