// Stand-in for RichText 3 (com.zzhoujay.richtext), written for this project.
package com.zzhoujay.richtext;

/** One image of the text; a width or height of 0 means the image's own. */
public class ImageHolder {
    final String source;
    int width;
    int height;

    ImageHolder(String source) {
        this.source = source;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The size the loaded image is shown at. */
    public static class SizeHolder {
        int width;
        int height;

        SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
