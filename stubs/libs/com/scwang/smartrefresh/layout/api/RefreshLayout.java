// Stand-in for SmartRefreshLayout 1.1.0-alpha (com.scwang.smartrefresh), written for this project.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Header height in dp. */
    RefreshLayout setHeaderHeight(float heightDp);

    /** How far the header can be pulled, as a multiple of its height. */
    RefreshLayout setHeaderMaxDragRate(float rate);
}
