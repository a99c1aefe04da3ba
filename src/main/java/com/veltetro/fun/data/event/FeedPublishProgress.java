/*
 * Bundles a FeedLocal with its publish state: status starts at START, progress at 0 and msg as an
 * empty string rather than null.
 */
package com.veltetro.fun.data.event;

import com.veltetro.fun.data.FeedLocal;

public class FeedPublishProgress {

    public enum Status{
        START,
        UPLOADING,
        PUBLISHING,
        END_SUCCESS,
        END_FAILURE,
    }

    public FeedLocal feedLocal;
    public int progress;
    public Status status = Status.START;
    public String msg = "";

    public FeedPublishProgress(FeedLocal feedLocal) {
        this.feedLocal = feedLocal;
    }
}
