/*
 * An event that wraps a User in a public, mutable field.
 */
package com.veltetro.fun.data.event;

import com.veltetro.fun.data.User;

public class RefreshUserEvent {
    public User user;

    public RefreshUserEvent(User user) {
        this.user = user;
    }
}
