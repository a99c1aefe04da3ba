package com.veltetro.fun.data;

/**
 * A suggested search keyword, with an optional icon.
 */
public class HotSearchKey {
    private String text;
    private String iconUrl;

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
