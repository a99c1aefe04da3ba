// Stand-in for RichText 3 (com.zzhoujay.richtext), written for this project.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

/** Told of each image of the text as it is set up, loaded and shown. */
public interface ImageFixCallback {

    /** Before loading: the holder's width and height, when set, are the image's size in the text. */
    void onInit(ImageHolder holder);

    void onLoading(ImageHolder holder);

    void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder);

    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
