/*
 * Declares the display operations a picture backend must offer, each binding an image source,
 * given as a string path or a Uri, to an ImageView, optionally with target dimensions, a load
 * callback, a bitmap listener or a controller listener.
 */
package com.veltetro.pictureservice;

import android.net.Uri;
import android.widget.ImageView;

import com.veltetro.pictureservice.fresco.BitmapListener;
import com.veltetro.pictureservice.fresco.ImageCallback;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public interface ImageLoader {

    void displayUrl(String uri, ImageView target);

    void displayResized(ImageView imageView, int width, int height, Uri uri, ControllerListener<ImageInfo> listener);

    void displaySized(String imagePath, int width, int height, ImageView imageView);

    void displayWithCallbacks(String imagePath, ImageView imageView, ImageCallback callback, BitmapListener bitmapListener);

    void displayUri(ImageView imageView, Uri uri);

}
