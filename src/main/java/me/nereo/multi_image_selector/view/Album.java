package me.nereo.multi_image_selector.view;

/**
 * One directory of the photo wall's album list: its path, how many images it holds and the
 * image shown as its cover.
 */
public class Album {

    private String dirPath;
    private int imageCount;
    private String firstImagePath;

    public Album(String dirPath, int imageCount, String firstImagePath) {
        this.dirPath = dirPath;
        this.imageCount = imageCount;
        this.firstImagePath = firstImagePath;
    }

    public String getPath() {
        return dirPath;
    }

    public String getDirPath() {
        return dirPath;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }
}
