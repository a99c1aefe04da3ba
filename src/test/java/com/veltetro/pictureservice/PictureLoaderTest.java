/*
 * Checks that PictureLoader.loadLocalFile, given a bare path to a real PNG, makes an FCImageView
 * show it through a file URI. The view must show the Uri made by Uri.fromFile, not one parsed from
 * the path.
 */
package com.veltetro.pictureservice;

import static com.veltetro.fun.AppTesting.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.veltetro.pictureservice.view.FCImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;

import me.nereo.multi_image_selector.DevicePhotos;
import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class PictureLoaderTest {

    @Test
    public void anFCImageViewShowsALocalImageFileThroughPictureLoader() throws Exception {
        File photo = DevicePhotos.take(1, 40, 30).get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FCImageView view = new FCImageView(activity);
        activity.setContentView(view);

        PictureLoader.loadLocalFile(photo.getPath(), view);

        assertTrue(shows(view, Uri.fromFile(photo)));
        // A bare path parses to a Uri with no scheme, which must not be what the view was given.
        assertFalse(shows(view, Uri.parse(photo.getPath())));
    }
}
