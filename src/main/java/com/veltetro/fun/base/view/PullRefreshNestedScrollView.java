package com.veltetro.fun.base.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A page's outer scroll view inside a pull-to-refresh layout. Once its header is scrolled away
 * (setNeedScroll(false)) it stops taking touches, so the list pinned below scrolls instead.
 */
public class PullRefreshNestedScrollView extends NestedScrollView {
    private boolean needScroll = true;

    public PullRefreshNestedScrollView(Context context) {
        this(context, null);
    }

    public PullRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needScroll && super.onInterceptTouchEvent(ev);
    }
}
