package com.veltetro.fun.data;

import java.util.ArrayList;

/**
 * A web page attached to a feed: its address, title and cover, and by type the video or the
 * images found on it.
 */
public class PageLink {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private long id;
    private int type;
    private String link_url;
    private String title;
    private String cover_url;
    private String video_url;
    private ArrayList<ImageInfo> images;

    public long getId() {
        return id;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public ArrayList<ImageInfo> getImages() {
        return images;
    }

    public boolean isVideoItem() {
        return type == TYPE_VIDEO;
    }

    public boolean isImageItem() {
        return type == TYPE_IMAGE;
    }
}
