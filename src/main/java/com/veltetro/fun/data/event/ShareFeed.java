/*
 * Holds a Feed in a public item field with no constructor, so item starts null.
 */
package com.veltetro.fun.data.event;

import com.veltetro.fun.data.Feed;

/**
 * Desc: 分享Feed
 */
public class ShareFeed {
    public Feed item;
}
