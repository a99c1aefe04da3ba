/*
 * Carries the buddy users that one sync added, updated and deleted.
 */
package com.veltetro.fun.socket.model;

import com.veltetro.fun.data.User;

import java.util.List;

public class BuddySyncDone extends SyncDone<User> {

    public BuddySyncDone(List<User> added, List<User> updated, List<User> deleted) {
        super(added, updated, deleted);
    }
}
