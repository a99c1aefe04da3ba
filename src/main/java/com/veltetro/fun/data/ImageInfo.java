package com.veltetro.fun.data;

import android.text.TextUtils;

/**
 * An image of a feed or page link, with its pixel size when the server knows it (0 otherwise).
 * Equal by URL.
 */
public class ImageInfo {
    private String img_url;
    private int width;
    private int height;

    public String getImg_url() {
        return img_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageInfo && TextUtils.equals(img_url, ((ImageInfo) o).img_url);
    }

    @Override
    public int hashCode() {
        return img_url == null ? 0 : img_url.hashCode();
    }
}
