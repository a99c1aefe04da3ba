/*
 * Carries the buddy requests that one sync added, updated and deleted.
 */
package com.veltetro.fun.socket.model;

import com.veltetro.fun.data.BuddyRequest;

import java.util.List;

public class BuddyRequestSyncDone extends SyncDone<BuddyRequest> {

    public BuddyRequestSyncDone(List<BuddyRequest> added, List<BuddyRequest> updated, List<BuddyRequest> deleted) {
        super(added, updated, deleted);
    }
}
