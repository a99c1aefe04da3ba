package com.veltetro.http.model;

/**
 * A stored file (image, video or voice) as the upload service returns it: its id is what the
 * API takes back, its url what the app shows.
 */
public class HttpImage {
    private long id;
    private String url;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
