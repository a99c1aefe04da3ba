/*
 * Checked exception carrying a SocketErrorStatus that says why a socket request failed; the
 * constructor sets no message or cause, so getStatus gives its only detail.
 */
package com.veltetro.fun.socket;

public class SocketRequestException extends Exception {

    public enum SocketErrorStatus{
        STATUS_TIMEOUT,
        STATUS_NO_CONNECTION,
        STATUS_NETWORK_UNAVALIABLE,
        STATUS_NOT_AUTH,
        STATUS_PARAM_EXCEPTION,
        STATUS_UNKONWN
    }

    private SocketErrorStatus status;

    public SocketRequestException(SocketErrorStatus status) {
        this.status = status;
    }

    public SocketErrorStatus getStatus() {
        return status;
    }
}
