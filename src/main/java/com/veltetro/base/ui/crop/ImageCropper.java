package com.veltetro.base.ui.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * A crop request: the image at the source Uri is cropped on CropImageActivity and written as a
 * JPEG to the destination Uri. The result arrives under REQUEST_CROP and carries the destination.
 */
public class ImageCropper {

    public static final int REQUEST_CROP = 6709;
    static final String EXTRA_SQUARE = "crop_square";

    private final Uri source;
    private final Uri destination;
    private boolean square;

    private ImageCropper(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static ImageCropper of(Uri source, Uri destination) {
        return new ImageCropper(source, destination);
    }

    public static ImageCropper create(Uri source, Uri destination) {
        return of(source, destination);
    }

    /**
     * Keeps the crop frame square.
     */
    public ImageCropper asSquare() {
        square = true;
        return this;
    }

    /**
     * The free-form frame a request has unless asSquare is called; withOptions, config and build
     * say the same.
     */
    public ImageCropper withDefaults() {
        return this;
    }

    public ImageCropper withOptions() {
        return withDefaults();
    }

    public ImageCropper config() {
        return withDefaults();
    }

    public ImageCropper build() {
        return withDefaults();
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
    }

    private Intent getIntent(Context context) {
        return new Intent(context, CropImageActivity.class)
                .setData(source)
                .putExtra(MediaStore.EXTRA_OUTPUT, destination)
                .putExtra(EXTRA_SQUARE, square);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Uri getResultUri(Intent result) {
        return getOutput(result);
    }

    public static Uri getCropResult(Intent result) {
        return getOutput(result);
    }

    public static Uri getCroppedUri(Intent result) {
        return getOutput(result);
    }
}
