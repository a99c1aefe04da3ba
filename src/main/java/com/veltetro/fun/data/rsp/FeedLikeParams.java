/*
 * Carries one boolean liked, false until set.
 */
package com.veltetro.fun.data.rsp;

public class FeedLikeParams {
    public boolean liked;
}
