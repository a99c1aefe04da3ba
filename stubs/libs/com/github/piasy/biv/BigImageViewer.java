// Stand-in for BigImageViewer 1.5 (com.github.piasy:BigImageViewer), written for this project.
package com.github.piasy.biv;

import com.github.piasy.biv.loader.ImageLoader;

/** Holds the loader every BigImageView fetches its images with. */
public final class BigImageViewer {
    private static ImageLoader imageLoader;

    public static void initialize(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader imageLoader() {
        return imageLoader;
    }
}
