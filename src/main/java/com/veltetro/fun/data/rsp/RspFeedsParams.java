/*
 * Holds a list of Feed objects, null until assigned.
 */
package com.veltetro.fun.data.rsp;

import com.veltetro.fun.data.Feed;

import java.util.List;

public class RspFeedsParams {
    public List<Feed> feeds;
}
