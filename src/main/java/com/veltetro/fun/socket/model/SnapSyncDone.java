/*
 * Carries the snaps that one sync added, updated and deleted; it may be empty.
 */
package com.veltetro.fun.socket.model;

import com.veltetro.fun.data.Snap;

import java.util.List;

public class SnapSyncDone extends SyncDone<Snap> {

    /**
     * Every list is null here, so receivers must check for null before reading them.
     */
    public SnapSyncDone() {
        this(null, null, null);
    }

    public SnapSyncDone(List<Snap> added, List<Snap> updated, List<Snap> deleted) {
        super(added, updated, deleted);
    }
}
