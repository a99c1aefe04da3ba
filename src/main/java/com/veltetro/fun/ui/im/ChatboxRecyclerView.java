/*
 * Extends the swipe menu list so that a listener hears when a row's menu opens or closes. The
 * check runs on every scroll change of the view tree: each attached row's horizontal scroll offset
 * is compared with the state last recorded for that row view. The scroll listener is taken off on
 * detach and put back on attach, so no checks run while the list is off the window.
 * getMenuTextView walks from a tapped menu item's row to the menu container for the swipe
 * direction and returns the item's first text view.
 */
package com.veltetro.fun.ui.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.veltetro.fun.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Chat box list with swipe menus that reports when a row's menu opens or closes, and gives the
 * text view of a tapped menu item.
 */
public class ChatboxRecyclerView extends SwipeMenuRecyclerView {

    public interface OnSwipeMenuOpenStatusChangeListener {
        void onOpenStatusChange(boolean isOpen, int adapterPosition);
    }

    /**
     * Last open state per row view. The weak keys let row views that are dropped leave the map. A
     * row seen for the first time is only recorded, not reported.
     */
    private final Map<View, Boolean> openRows = new WeakHashMap<>();

    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public ChatboxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A row's menu counts as open while any of it shows, so closing is reported once it is fully
     * hidden.
     */
    public void setSwipMenuOpenStatusChageListener(OnSwipeMenuOpenStatusChangeListener listener) {
        // Removing the previous listener first keeps a single observer, so a second call replaces
        // the listener instead of adding another.
        if (scrollChangedListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        // Example: a row whose scroll moves from 0 to 120 was stored as false and is now true, so
        // onOpenStatusChange(true, its adapter position) fires. When it returns to 0, false is
        // reported.
        scrollChangedListener = () -> {
            for (int i = 0; i < getChildCount(); i++) {
                View row = getChildAt(i);
                boolean open = row.getScrollX() != 0;
                Boolean wasOpen = openRows.put(row, open);
                if (wasOpen != null && wasOpen != open) {
                    listener.onOpenStatusChange(open, getChildAdapterPosition(row));
                }
            }
        };
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the listener registered once, even if it is already on this
        // view tree observer.
        if (scrollChangedListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollChangedListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        super.onDetachedFromWindow();
    }

    public TextView getMenuTextView(SwipeMenuBridge menuBridge) {
        // The header count is added to the bridge's adapter position to reach the holder's
        // position in this list.
        View row = findViewHolderForAdapterPosition(menuBridge.getAdapterPosition() + getHeaderItemCount()).itemView;
        ViewGroup menu = row.findViewById(menuBridge.getDirection() == RIGHT_DIRECTION ? R.id.swipe_right : R.id.swipe_left);
        // The bridge's position picks the tapped item inside the menu for its direction. The
        // item's first TextView child is returned, or null if it has none.
        ViewGroup item = (ViewGroup) menu.getChildAt(menuBridge.getPosition());
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i) instanceof TextView) {
                return (TextView) item.getChildAt(i);
            }
        }
        return null;
    }
}
