/*
 * Holds one Feed, set by the constructor and readable as a public field.
 */
package com.veltetro.fun.data.event;

import com.veltetro.fun.data.Feed;

public class FeedItemRefresh {
    public Feed feed;

    public FeedItemRefresh(Feed feed) {
        this.feed = feed;
    }
}
