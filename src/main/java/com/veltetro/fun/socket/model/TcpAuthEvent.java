package com.veltetro.fun.socket.model;

/**
 * Posted when a request needs the socket login that has not been done yet.
 */
public class TcpAuthEvent {
}
