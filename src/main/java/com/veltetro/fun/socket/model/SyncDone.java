package com.veltetro.fun.socket.model;

import java.util.List;

/**
 * Posted after one sync delta was merged into the database: what was added, updated and deleted.
 */
public class SyncDone<T> {
    public final List<T> added;
    public final List<T> updated;
    public final List<T> deleted;

    public SyncDone(List<T> added, List<T> updated, List<T> deleted) {
        this.added = added;
        this.updated = updated;
        this.deleted = deleted;
    }
}
