/*
 * Holds a list of Comment objects in root_comments, null until assigned.
 */
package com.veltetro.fun.data.rsp;

import com.veltetro.fun.data.Comment;

import java.util.List;

public class RspCommentsParams {
    public List<Comment> root_comments;
}
