package com.veltetro.fun;

import android.content.Context;

/**
 * Opens pages from chat message cards.
 */
public class PageLauncher {

    public static void openFeedDetail(Context context, long feedId) {
        Navigator.openFeed(context, feedId);
    }
}
