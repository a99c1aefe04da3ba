/*
 * Opens the camera app to fill a file in the app's external pictures folder, and, when the
 * incoming SELECTED_TYPE_PARAM is 3 or missing, offers a video capture into a movies-folder file
 * through a chooser as well. The target files are chosen in onCreate and kept across recreation by
 * onSaveInstanceState. onActivityResult then checks which of them has bytes and returns that path
 * before finishing.
 */
package com.veltetro.fun.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.veltetro.fun.base.CameraUtil;

import java.io.File;

/**
 * Takes a photo, or when SELECTED_TYPE_PARAM asks for 3, a photo or a video, through the camera
 * app. The result carries SELECTED_TYPE_PARAM (1 photo, 2 video) and SELECTED_FILE_PATH_PARAM.
 */
public class MedaiCaptureActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    private File photoFile;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already has its capture running, so it only restores the target
        // files and sends no second camera intent.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photo_file");
            videoFile = (File) savedInstanceState.getSerializable("video_file");
            return;
        }
        // Both files share one millisecond timestamp in their names, so a photo and a video from
        // the same launch are paired.
        long now = System.currentTimeMillis();
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + now + ".jpg");
        Intent capture = captureIntent(MediaStore.ACTION_IMAGE_CAPTURE, photoFile);
        // The default of 3 means a caller that passes no type gets the photo-or-video chooser; any
        // other value gives a photo only and leaves videoFile null.
        if (getIntent().getIntExtra("SELECTED_TYPE_PARAM", 3) == 3) {
            videoFile = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "VID_" + now + ".mp4");
            capture = Intent.createChooser(capture, null).putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Intent[]{captureIntent(MediaStore.ACTION_VIDEO_CAPTURE, videoFile)});
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    /**
     * The camera app is given a URI from CameraUtil rather than a raw path, and the two grant
     * flags let it write the file and read it back.
     */
    private Intent captureIntent(String action, File output) {
        return new Intent(action)
                .putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.getUriForFile(output))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo_file", photoFile);
        outState.putSerializable("video_file", videoFile);
    }

    /**
     * Whichever file the camera app filled is the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent result = new Intent();
            // A missing file also has length 0, so the photo is checked first. If neither file has
            // bytes, setResult is never called and the caller sees the default cancelled result.
            if (photoFile.length() > 0) {
                result.putExtra("SELECTED_TYPE_PARAM", 1).putExtra("SELECTED_FILE_PATH_PARAM", photoFile.getAbsolutePath());
                setResult(RESULT_OK, result);
            } else if (videoFile != null && videoFile.length() > 0) {
                result.putExtra("SELECTED_TYPE_PARAM", 2).putExtra("SELECTED_FILE_PATH_PARAM", videoFile.getAbsolutePath());
                setResult(RESULT_OK, result);
            }
        }
        // Finishes in every case, including a cancelled or failed capture.
        finish();
    }
}
