/*
 * Carries one boolean unLiked, false until set.
 */
package com.veltetro.fun.data.rsp;

public class FeedUnLikeParams {
    public boolean unLiked;
}
