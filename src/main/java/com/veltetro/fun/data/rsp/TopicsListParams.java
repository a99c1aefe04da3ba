/*
 * Holds a list of Topic objects, null until assigned.
 */
package com.veltetro.fun.data.rsp;

import com.veltetro.fun.data.Topic;

import java.util.List;

public class TopicsListParams<T> {
    public List<Topic> topics;
}
