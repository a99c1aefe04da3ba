package com.veltetro.fun.socket.model;

/**
 * Posted when the socket login succeeded: authType 1 for a guest, 2 for a logged-in user.
 */
public class SocketAuthSucess {
    public int authType;

    public SocketAuthSucess(int authType) {
        this.authType = authType;
    }
}
