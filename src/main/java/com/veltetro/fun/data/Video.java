package com.veltetro.fun.data;

public class Video {
    private String video_url;
    private String cover_url;

    public String getVideo_url() {
        return video_url;
    }

    public String getCover_url() {
        return cover_url;
    }
}
