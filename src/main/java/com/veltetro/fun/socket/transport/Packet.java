package com.veltetro.fun.socket.transport;

/**
 * One unit received from the socket.
 */
public interface Packet {
}
