package com.veltetro.fun.socket.transport;

/**
 * Events of a WebSocketClient. They arrive on the socket's own threads.
 */
public interface SocketListener {

    void onOpen(WebSocketClient websocket);

    void onPacket(Packet packet);

    void onClosed();

    void onError(Exception e);
}
