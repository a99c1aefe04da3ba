package com.veltetro.fun.socket.model;

/**
 * Posted when the server reports new activity for the user.
 */
public class ActivityNotifyEvent {
    /** Set when the activity tab is already showing, so it need not reload. */
    public boolean tabSelected;
}
