package com.veltetro.fun.data;

/**
 * A category of the star gallery; selected marks the one shown and is not sent.
 */
public class GalleryCate {
    private int cate_id;
    private String name;
    private String cover_img;
    private transient boolean selected;

    public int getCate_id() {
        return cate_id;
    }

    public String getName() {
        return name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
