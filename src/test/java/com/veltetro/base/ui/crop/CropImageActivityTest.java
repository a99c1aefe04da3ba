/*
 * An end-to-end Robolectric test of changing the avatar. It picks a device photo on the photo
 * wall, crops it, and checks that the avatar the server serves has the crop's exact bytes. Each
 * screen is started with follow, and results are handed back with returnResult, in the order
 * Android would deliver them.
 */
package com.veltetro.base.ui.crop;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.tapText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.GridView;

import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.ui.profile.UserHeadPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.DevicePhotos;
import me.nereo.multi_image_selector.PhotoWallActivity;
import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class CropImageActivityTest {

    /** Hands the finished screen's result to the screen that started it, as Android does. */
    private static void returnResult(Activity from, Activity to) {
        // Unlike AppTesting.returnResult, this does not first check that from is finishing.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void aPickedPhotoIsCroppedSquareAndTheCropBecomesTheAvatar() throws Exception {
        // Prepares a device photo for the photo wall to list.
        DevicePhotos.take(1, 200, 100);
        AppTesting.signUp("+86 138 0000 0501", "Crop");
        // Storage permissions are granted before any screen that reads or writes device storage
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserHeadPreviewActivity avatar = Robolectric.buildActivity(UserHeadPreviewActivity.class).setup().get();
        avatar.findViewById(R.id.menu_more).performClick();
        // The menu opens a dialog, and its select-from-phone entry starts the photo wall.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), avatar.getString(R.string.select_from_phont));
        PhotoWallActivity wall = (PhotoWallActivity) follow(avatar);
        GridView photos = wall.findViewById(R.id.photo_wall_grid);
        // Clicking cell 0 picks the photo. The wall's result then goes to the avatar screen, which
        // starts the cropper.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        returnResult(wall, avatar);

        CropImageActivity crop = (CropImageActivity) follow(avatar);
        tapText(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok));

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File cropped = new File(ImageCropper.getOutput(shadowOf(crop).getResultIntent()).getPath());
        BufferedImage image = ImageIO.read(cropped);
        // The crop comes out square, 80 pixels on each side.
        assertEquals(80, image.getWidth());
        assertEquals(80, image.getHeight());
        // Compared through String.valueOf later, so a null URL before the upload still counts as a
        // value that can change.
        String before = CCApplication.getInstance().getUser2().getAvatar_url();
        returnResult(crop, avatar);
        // Waits until the user's avatar URL changes after the crop result reaches the avatar
        // screen.
        AppTesting.waitUntil("the new avatar", () -> !String.valueOf(before).equals(CCApplication.getInstance().getUser2().getAvatar_url()));
        try (InputStream in = new URL(CCApplication.getInstance().getUser2().getAvatar_url()).openStream()) {
            // The served avatar must match the cropped file byte for byte.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }
}
