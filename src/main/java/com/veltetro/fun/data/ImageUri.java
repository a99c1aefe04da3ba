/*
 * Describes an image source as either a path or a drawable resource id, and the type field says
 * which. isLocal matches 1 (set by obatainLoaclImg) and isDrawable matches 3 (set by the drawable
 * constructor).
 */
package com.veltetro.fun.data;

public class ImageUri {
    private int type;
    private String path;
    private int drawableId;
    public ImageUri() {
    }

    public ImageUri(String path, int type) {
        this.path = path;
        this.type = type;
    }

    /**
     * Forces type 3 so isDrawable returns true; path stays null.
     */
    public ImageUri (int drawableId) {
        this.drawableId = drawableId;
        this.type = 3;
    }

    public static ImageUri obatainLoaclImg(String path) {
        return new ImageUri(path, 1);
    }

    public static ImageUri obtainDrawableImg(int drawableId) {
        return new ImageUri(drawableId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public boolean isDrawable() {
        return type == 3;
    }

    public boolean isLocal() {
        return type == 1;
    }

}
