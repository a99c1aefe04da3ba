package com.veltetro.fun.socket.transport;

import com.veltetro.http.model.SocketUrl;

/**
 * Where to connect: one of the addresses the config call hands out.
 */
public class ConnectParams {

    public final String url;

    public ConnectParams(SocketUrl socketUrl) {
        this.url = socketUrl.getUrl();
    }

    @Override
    public String toString() {
        return url;
    }
}
