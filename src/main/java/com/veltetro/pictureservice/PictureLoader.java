package com.veltetro.pictureservice;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veltetro.base.BaseApplication;
import com.veltetro.pictureservice.fresco.BitmapListener;
import com.veltetro.pictureservice.fresco.FrescoImageLoader;
import com.veltetro.pictureservice.fresco.ImageCallback;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.net.MalformedURLException;
import java.net.URL;

public class PictureLoader {

    /**
     * The domain fields are matched with String.contains anywhere in the URL; cdnDomain and
     * imageDomain select the query-parameter rewrite, appDomain the path rewrite.
     */
    private static String cdnDomain = "clouddn.com";
    private static String imageDomain = "images.fun.service.example";
    //server domain
    private static String appDomain = "service.example";


    /**
     * A null or empty URL is ignored; anything else is requested at a fixed 120 by 120.
     */
    public static void displayThumbnail(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            displayWithSize(url, imageView, 120, 120);
        }
    }

    /**
     * Only FCHeadImageView targets get the 80 by 80 rewritten request; any other view loads the
     * URL as given, with no resize.
     */
    public static void displayHead(String headUrl, ImageView imageView) {
        if (imageView instanceof FCHeadImageView) {
            displayWithSize(headUrl, imageView, 80, 80);
        } else {
            getImageLoader().displayUrl(headUrl, imageView);
        }
    }

    public static void loadDrawable(int resId, ImageView imageView) { displayResource(resId, imageView); }
    public static void loadImage(String url, ImageView imageView, int width, int height) { displayWithSize(url, imageView, width, height); }
    public static void loadImage(String url, ImageView imageView) { displayHead(url, imageView); }
    public static void loadHead(String url, ImageView imageView) { displayHead(url, imageView); }
    public static void loadLocalFile(String path, ImageView imageView) { displayUri(path, imageView); }
    public static void loadLocalImage(String path, ImageView imageView) { displayUri(path, imageView); }
    public static void loadVideoThumb(String path, ImageView imageView) { displayUri(path, imageView); }

    /**
     * The first call builds the loader and initializes the image pipeline; later calls return that
     * same instance.
     */
    public static ImageLoader getImageLoader() {
        return FrescoImageLoader.getInstance(BaseApplication.getApp());
    }

    public static void displayWithSize(String url,
                                       ImageView imageView,
                                       int width,
                                       int height) {
        String sizeImageUrl = buildThumbnailUrl(url, width, height);
        getImageLoader().displaySized(sizeImageUrl, width, height, imageView);
    }

    public static void displayWithSizeAndCallbacks(String url, ImageView imageView, int width, int height, ImageCallback callback, BitmapListener bitmapListener) {
        String sizeImageUrl = buildThumbnailUrl(url, width, height);
        getImageLoader().displayWithCallbacks(sizeImageUrl, imageView, callback, bitmapListener);
    }

    @SuppressWarnings("unused")
    public static void displayResource(int resId, ImageView imageView) {
        String resUrl = Uri.parse("res://" + BaseApplication.getInstance().getPackageName() + "/" + resId).toString();
        getImageLoader().displayUrl(resUrl, imageView);
    }


    public static void displayUri(String path, ImageView view) {
        if (!TextUtils.isEmpty(path)) {
            Uri uri;
            if (path.contains("://")) {
                uri = Uri.parse(path);
            } else {
                // a path without a scheme is treated as a local file
                uri = Uri.parse("file://" + path);
            }
            getImageLoader().displayUri(view, uri);
        }
    }

    @SuppressWarnings("unused")
    public static void displayWithListener(String path, int width, int height, ImageView view, ControllerListener<ImageInfo> listener) {
        if (!TextUtils.isEmpty(path)) {
            Uri uri;
            if (path.contains("://")) {
                uri = Uri.parse(path);
            } else {
                // a path without a scheme is treated as a local file
                uri = Uri.parse("file://" + path);
            }
            getImageLoader().displayResized(view, width, height, uri, listener);
        }
    }


    public static String buildThumbnailUrl(String url, int width, int height) {
        // A URL is rewritten only when it is non-empty and both sizes are positive; zero or
        // negative sizes return it untouched.
        if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
            // The CDN and image domain checks run first, so a URL containing both one of them and
            // appDomain gets the query form.
            if (url.contains(PictureLoader.cdnDomain) || url.contains(PictureLoader.imageDomain)) {
                return buildMogrifyUrl(url, width, height);
            } else if (url.contains(PictureLoader.appDomain)) {
                return buildResizeUrl(url, width, height);
            }
        }
        return url;
    }

    private static String buildMogrifyUrl(String url, int width, int height) {
        // Joins with & when a query already exists, else with ?; a URL ending in /a.jpg at 120 by
        // 120 gains ?imageMogr2/thumbnail/120x120.
        return url + (url.contains("?") ? "&" : "?") + "imageMogr2/thumbnail/" + width + "x" + height;
    }

    private static String buildResizeUrl(String url, int width, int height) {
        try {
            URL urlObj = new URL(url);
            StringBuilder newUrl = new StringBuilder();
            newUrl.append(urlObj.getProtocol()).append("://").append(urlObj.getHost());
            if (urlObj.getPort() > 0) {
                newUrl.append(":").append(urlObj.getPort());
            }
            newUrl.append("/resize_").append(width).append("x").append(height).append(urlObj.getPath());
            return newUrl.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

}
