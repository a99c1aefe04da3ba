package com.veltetro.http.model;

/**
 * One socket server address from the config endpoint, e.g. ws://host:port/path.
 */
public class SocketUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
