/*
 * Holds one Comment, set by the constructor and readable as a public field.
 */
package com.veltetro.fun.data.event;

import com.veltetro.fun.data.Comment;

public class CommentItemRefresh {
    public Comment comment;

    public CommentItemRefresh(Comment comment) {
        this.comment = comment;
    }
}
