package com.veltetro.fun.base.scrollable;

import android.view.View;

/**
 * Pages shown under a ScrollableLayout's header.
 */
public interface Scrollable {

    interface ScrollCallback {
        /** The view whose top decides whether a downward drag opens the header again. */
        View getScrollableView();
    }
}
