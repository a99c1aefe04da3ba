package com.veltetro.fun.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.veltetro.base.BaseApplication;

import java.io.File;

import me.nereo.multi_image_selector.PhotoWallActivity;

/**
 * Taking a photo with the camera app, or picking photos from the photo wall. A photo is written to
 * a new file in the app's external Pictures folder, shared with the camera through the app's
 * FileProvider (authority: package name + ".fileprovider"). The wall returns the chosen paths as
 * a string list under "select_result".
 */
public class CameraUtil {

    public static Uri createImageUri() {
        Context context = BaseApplication.getApp();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return getUriForFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    public static Uri createPhotoUri() {
        return createImageUri();
    }

    public static Uri getUriForFile(File file) {
        Context context = BaseApplication.getApp();
        file.getParentFile().mkdirs();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void takePhoto(Activity activity, int requestCode, Uri output) {
        activity.startActivityForResult(captureIntent(output), requestCode);
    }

    public static void takePhoto(Fragment fragment, int requestCode, Uri output) {
        fragment.startActivityForResult(captureIntent(output), requestCode);
    }

    public static void openCamera(Activity activity, int requestCode, Uri output) {
        takePhoto(activity, requestCode, output);
    }

    public static void startCamera(Activity activity, int requestCode, Uri output) {
        takePhoto(activity, requestCode, output);
    }

    public static void pickPhoto(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhotoWallActivity.class), requestCode);
    }

    public static void pickPhoto(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PhotoWallActivity.class), requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        pickPhoto(activity, requestCode);
    }

    public static void openAlbum(Activity activity, int requestCode) {
        pickPhoto(activity, requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        pickPhoto(activity, requestCode);
    }

    public static void selectPicture(Activity activity, int requestCode) {
        pickPhoto(activity, requestCode);
    }

    public static void selectImage(Fragment fragment, int requestCode) {
        pickPhoto(fragment, requestCode);
    }

    /**
     * The photo wall shows images only and sets no count limit, so both settings go unused.
     */
    public static void openPicker(Activity activity, int requestCode, int maxCount, boolean showVideo) {
        pickPhoto(activity, requestCode);
    }

    public static void openImagePicker(Activity activity, int requestCode, int maxCount, boolean showVideo) {
        pickPhoto(activity, requestCode);
    }

    private static Intent captureIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
