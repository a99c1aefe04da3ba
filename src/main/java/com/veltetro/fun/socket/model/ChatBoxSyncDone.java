/*
 * Carries the chatboxes that one sync added, updated and deleted.
 */
package com.veltetro.fun.socket.model;

import com.veltetro.fun.data.ChatBox;

import java.util.List;

public class ChatBoxSyncDone extends SyncDone<ChatBox> {

    public ChatBoxSyncDone(List<ChatBox> added, List<ChatBox> updated, List<ChatBox> deleted) {
        super(added, updated, deleted);
    }
}
