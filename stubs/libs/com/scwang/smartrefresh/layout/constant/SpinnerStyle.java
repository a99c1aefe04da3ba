// Stand-in for SmartRefreshLayout 1.1.0-alpha (com.scwang.smartrefresh), written for this project.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header slides down with the content. */
    Translate,
    /** The header stays put behind the content, which slides down to uncover it. */
    FixedBehind
}
