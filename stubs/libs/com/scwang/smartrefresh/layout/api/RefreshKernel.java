// Stand-in for SmartRefreshLayout 1.1.0-alpha (com.scwang.smartrefresh), written for this project.
package com.scwang.smartrefresh.layout.api;

/** Handed to a header when it joins its layout. */
public interface RefreshKernel {
}
