/*
 * The header hides by scrolling the layout itself. onMeasure makes the layout taller by the
 * header's height and stores that height as maxY. scrollTo keeps scrollY within 0 to maxY.
 * onInterceptTouchEvent takes over a vertical drag that can still move the header, and
 * onTouchEvent then scrolls by the finger's movement.
 */
package com.veltetro.fun.base.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that scrolls away before the page below it
 * scrolls, and comes back once the current page is scrolled to its top.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public static class ScrollableHelper {
        private Scrollable.ScrollCallback current;

        public void setCurrentScrollable(Scrollable.ScrollCallback current) {
            this.current = current;
        }

        boolean isTop() {
            View view = current == null ? null : current.getScrollableView();
            // With no page or view set, the page counts as being at its top, so the header may
            // reopen.
            return view == null || !view.canScrollVertically(-1);
        }
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float lastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /** The header's height is added, so the page fills the layout once the header is gone. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = header.getMeasuredHeight();
        }
        // For example, given 1800 px and a 400 px header, the children are laid out in 2200, so
        // when scrolled by 400 the page still fills 1800.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                if (Math.abs(dy) > touchSlop) {
                    // Up-drags are taken while any of the header shows; down-drags are taken only
                    // once the page can't scroll further up, so the page keeps its own scrolling
                    // until then.
                    boolean collapse = dy > 0 && getScrollY() < maxY;
                    boolean expand = dy < 0 && getScrollY() > 0 && helper.isTop();
                    if (collapse || expand) {
                        // Resetting lastY makes the first scroll step start here rather than at
                        // the down point, so the header doesn't jump by the slop.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (lastY - ev.getY()));
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // With maxY 400, scrolling to 450 stops at 400 and anything below 0 stops at 0; the
        // listener gets the clamped value.
        int target = Math.max(0, Math.min(maxY, y));
        super.scrollTo(x, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }
}
