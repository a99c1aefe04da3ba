/*
 * Immutable holder for one ConnectionStatus value, set at construction and read through getStatus.
 */
package com.veltetro.fun.socket;

public class ConnectionStatusHolder {

    public enum ConnectionStatus {
        DISCONNECTED,
        CONNECTED,
        CONNECTFAILED
    }

    private ConnectionStatus status;

    public ConnectionStatusHolder(ConnectionStatus status) {
        this.status = status;
    }

    public ConnectionStatus getStatus() {
        return status;
    }
}
