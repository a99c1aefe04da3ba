/*
 * Recognises image files by name alone, checking it against a fixed list of six extensions.
 */
package me.nereo.multi_image_selector.utils;

import java.util.Locale;

public class ImageFileUtils {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * Decides by the file name's extension alone, ignoring case.
     */
    public static boolean isImageFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        // Lower-cased in Locale.US so that, for example, PHOTO.JPG matches .jpg whatever the
        // device locale is.
        String name = fileName.toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
