// Stand-in for SmartRefreshLayout 1.1.0-alpha (com.scwang.smartrefresh), written for this project.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

public interface DefaultRefreshInitializer {

    void initialize(@NonNull Context context, @NonNull RefreshLayout layout);
}
