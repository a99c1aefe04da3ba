/*
 * A ViewPager that can turn paging off and that decides, per touch, whether its parent may take
 * the gesture. On the first and last pages the parent may intercept drags that point past the
 * edge. Drags back into the pages, and every drag on a middle page, keep the gesture in the pager.
 */
package com.veltetro.fun.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FunViewPager extends ViewPager {
    public FunViewPager(Context context) {
        super(context);
    }

    public FunViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    float lastX = 0;

    /**
     * X of the last ACTION_DOWN, compared with each later event's X to get the drag direction.
     */
    float downX = 0;

    private boolean scrollable = true;

    /**
     * Example on page 0: down at x=200 and move to x=260 gives downX <= lastX, so the parent may
     * intercept. Moving to x=150 keeps the gesture here. On the last page the test is reversed.
     * With one page the first-page branch wins. When scrolling is off, events are not consumed.
     * getAdapter must be set, since the last-page check reads its count.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            lastX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = lastX;
            }

            int identify = getCurrentItem();
            if (identify == 0) {
                if (downX <= lastX) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (identify == getAdapter().getCount() - 1) {
                if (downX >= lastX) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    OnSingleTouchListener touchListener;

    public void setOnSingleTouchListner(OnSingleTouchListener touchListner) {
        this.touchListener = touchListner;
    }

    public interface OnSingleTouchListener {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the pager never intercepts, so children receive all touches.
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
