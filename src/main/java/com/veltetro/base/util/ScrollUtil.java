/*
 * Returns how far a NestedScrollView can scroll vertically. It first calls the view's own
 * getScrollRange through ReflectionUtil and, when that yields no Integer, recomputes the range
 * from the first child's height.
 */
package com.veltetro.base.util;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

/**
 * 获取 NestedScrollView 的滚动范围
 */
public class ScrollUtil {

    public static int getScrollRange(NestedScrollView scrollView) {
        int scrollRange = reflectScrollRange(scrollView);
        if (scrollRange == -1) {
            // -1 means reflection failed, so compute the range directly
            scrollRange = computeScrollRange(scrollView);
        }
        return scrollRange;
    }

    public static int reflectScrollRange(NestedScrollView scrollView) {
        int scrollRange = -1;
        Object scrollObject = ReflectionUtil.invokeMethod(scrollView, "getScrollRange", null, null);
        if (scrollObject != null && scrollObject instanceof Integer) {
            // we fetch scrollRange successfully with reflection
            scrollRange = (int) scrollObject;
        }
        return scrollRange;
    }

    public static int computeScrollRange(NestedScrollView scrollView) {
        int scrollRange = 0;
        if (scrollView.getChildCount() > 0) {
            View child = scrollView.getChildAt(0);
            // Content height minus the viewport's inner height, clamped at 0. For example, child
            // 1500, view 1000 and paddings 20 and 30 give 1500 - 950 = 550.
            scrollRange = Math.max(0, child.getHeight() - (scrollView.getHeight() - scrollView.getPaddingBottom()
                - scrollView.getPaddingTop()));
        }
        return scrollRange;
    }
}
