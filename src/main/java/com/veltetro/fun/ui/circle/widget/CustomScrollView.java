/*
 * A NestedScrollView that leaves horizontal drags to its children and reports every scroll change
 * to an optional listener. It stops any running fling when a new touch begins or when the scroll
 * reaches an edge. Stopping works by reading the parent's private scroller field through
 * reflection. findField looks that Field up once and caches it in scrollerField, which both
 * onScrollChanged and stopScroller use. onLayout keeps viewHeight current for the edge test, and
 * requestChildFocus drops focus requests from WebView children.
 */
package com.veltetro.fun.ui.circle.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.OverScroller;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomScrollView extends NestedScrollView {
    /**
     * Cached reflective handle on the parent's scroller. It is null until the first edge hit or
     * touch-down, and stays null if findField finds no such field; the later get call then throws
     * and the exception is logged.
     */
    protected Field scrollerField;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector only answers whether a drag is mostly vertical; onInterceptTouchEvent
        // combines that answer with the parent's.
        gestureDetector = new GestureDetector(context, new VerticalGestureListener());
        setFadingEdgeLength(0);
    }

    private GestureDetector gestureDetector;

    private int scrollOffset = 0;
    private int viewHeight = 0;

    class VerticalGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // True only when the vertical distance dominates: dx=3, dy=12 gives true. A tie gives
            // false, so an equal diagonal move stays with the child.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Aborting on ACTION_DOWN lets a finger halt a fling at once instead of waiting for it to
        // settle.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopScroller();
        }
        boolean intercept = super.onInterceptTouchEvent(ev);

        // Every event goes to the detector, even when the parent declines, so the detector sees
        // the whole gesture from its down event. Interception needs both answers to be true, which
        // leaves horizontal drags to children.
        boolean result = gestureDetector.onTouchEvent(ev);
        return intercept && result;
    }

    private OnScrollListener scrollListener;

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener hears every change before the edge check runs.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        boolean isBottom = scrollOffset - viewHeight == t;
        // At the top, or when t matches scrollOffset minus viewHeight, the running scroller
        // animation is aborted. Both scroller types are handled because the field may hold either.
        if (t == 0 || isBottom) {
            try {
                if (scrollerField == null) {
                    scrollerField = findField(this, "mScroller");
                }
                Object value = scrollerField.get(this);
                if (value instanceof OverScroller) {
                    ((OverScroller) value).abortAnimation();
                } else if (value instanceof Scroller) {
                    ((Scroller) value).abortAnimation();
                }
            } catch (Exception e) {
                Log.e("CustomScrollView", e.getMessage());
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    // Aborts the parent's internal scroller, looked up by reflection
    private void stopScroller() {
        try {
            if (scrollerField == null) {
                scrollerField = findField(this, "mScroller");
            }
            Object value = scrollerField.get(this);
            if (value != null) {
                // Looking up abortAnimation on the runtime class works whatever scroller type the
                // field holds.
                Method m = value.getClass().getMethod("abortAnimation");
                m.invoke(value);
            }
        } catch (Exception e) {
            Log.e("CustomScrollView", e.getMessage());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Height is recomputed only when the bounds changed; t=0 and b=1200 give 1200.
            this.viewHeight = b - t;
        }
    }

    // Focus requests coming from a WebView child are ignored
    @Override
    public void requestChildFocus(View child, View focused) {
        // Skipping super for a WebView means the parent does not scroll to bring the focused
        // WebView into view. All other requests, including a null focused view, pass through.
        if (focused == null || !(focused instanceof WebView)) {
            super.requestChildFocus(child, focused);
        }
    }

    public interface OnScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    // Searches the class hierarchy for a declared field and makes it accessible
    public static Field findField(Object object, String name) {
        Field field = null;
        Class clazz = object.getClass();
        // Walks from the runtime class up to, but not including, Object. The first class that
        // declares the name wins, so a subclass field shadows a parent one.
        while (clazz != Object.class) {
            try {
                field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Exception e) {
                // ignore
            }
            clazz = clazz.getSuperclass();
        }
        // Reached only when no class declared the name, so null is returned.
        return field;
    }
}
