/*
 * Groups media files that share one folder, with a cover file and the folder path; two folders
 * count as equal when their paths match regardless of case.
 */
package me.nereo.multi_image_selector.bean;

import java.util.ArrayList;

/**
 * 文件夹描述
 */
public class ImageFolder {
    /**
     * 文件夹父路径
     */
    public String name;

    /**
     * 文件夹封面
     */
    public MediaFile cover;

    /**
     * 文件夹path
     */
    public String path;


    public ArrayList<MediaFile> images;


    @Override
    public boolean equals(Object o) {
        try{
            ImageFolder other = (ImageFolder) o;
            // Throws if either path is null. Any object that is not an ImageFolder falls through
            // to the identity check below.
            return this.path.equalsIgnoreCase(other.path);
        }catch (ClassCastException e){
            e.printStackTrace();
        }

        return super.equals(o);
    }
}
