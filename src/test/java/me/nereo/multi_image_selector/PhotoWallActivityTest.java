/*
 * Checks the photo picker opened from a new post. Checked photos go back to the post in grid
 * order, newest first. The album list still opens after the photos and their folder have been
 * deleted from disk. Each test writes photos with DevicePhotos first, then signs in, grants
 * storage permissions and builds the post screen for circle 2. Only then does it open the picker
 * from the post's image button.
 */
package me.nereo.multi_image_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetro.fun.AppTesting;
import com.veltetro.fun.base.rcv.DragableImgAdapter;
import com.veltetro.fun.ui.feed.NewFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class PhotoWallActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Follows the intent that the click started, so the returned picker is the one the caller will
     * receive a result from.
     */
    private PhotoWallActivity openFrom(Activity caller, int button) {
        caller.findViewById(button).performClick();
        return (PhotoWallActivity) AppTesting.follow(caller);
    }

    /** A signed-in user's new post, allowed to read the device's photos. */
    private NewFeedActivity newPost() {
        // The photos are written before this call, so the picker's first query finds them.
        AppTesting.loginAs("+86 138 0000 0002", "pass1234");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(NewFeedActivity.class,
                new Intent(app, NewFeedActivity.class).putExtra("circle_id", 2L)).setup().get();
    }

    private static void check(GridView grid, int position) {
        // Checking works through the checkbox of the laid-out grid child, so the position must be
        // on screen.
        grid.getChildAt(position).findViewById(R.id.photo_wall_item_cb).performClick();
    }

    @Test
    public void theCheckedPhotosGoBackToTheNewPostThatAskedForThem() throws Exception {
        List<File> photos = DevicePhotos.take(3, 40, 30);
        NewFeedActivity post = newPost();

        PhotoWallActivity wall = openFrom(post, com.veltetro.fun.R.id.tool_img);
        GridView grid = wall.findViewById(R.id.photo_wall_grid);
        // The grid lists newest first: position 0 holds the last photo written, index 2.
        assertEquals(photos.get(2).getPath(), grid.getItemAtPosition(0));
        wall.findViewById(R.id.commit).performClick();
        // Committing with nothing checked leaves the picker open.
        assertFalse("nothing checked, nothing to return", wall.isFinishing());
        // Positions 0 and 2 hold photos 2 and 0.
        check(grid, 0);
        check(grid, 2);
        wall.findViewById(R.id.commit).performClick();

        assertTrue(wall.isFinishing());
        // The result is delivered manually, with the picker's own intent and result.
        shadowOf(post).receiveResult(wall.getIntent(), shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
        RecyclerView postImages = post.findViewById(com.veltetro.fun.R.id.selected_img_list);
        // The post receives the paths in grid order, [photo 2, photo 0], not in the order the
        // files were written.
        assertEquals(Arrays.asList(photos.get(2).getPath(), photos.get(0).getPath()),
                ((DragableImgAdapter) postImages.getAdapter()).getData());
    }

    @Test
    public void theAlbumsOpenWhenAnIndexedPhotosFolderIsGone() throws Exception {
        List<File> photos = DevicePhotos.take(2, 40, 30);
        NewFeedActivity post = newPost();
        PhotoWallActivity wall = openFrom(post, com.veltetro.fun.R.id.tool_img);
        // Files and then their folder are deleted after the picker opened, so the folder is gone
        // when the album list is built.
        for (File photo : photos) assertTrue(photo.delete());
        assertTrue(photos.get(0).getParentFile().delete());

        // Tapping the title opens the album list.
        wall.findViewById(R.id.title).performClick();
        ListView albums = wall.findViewById(R.id.photo_album_listview);
        // The vanished folder is still listed once, as "Camera", but with a count of 0.
        assertEquals(1, albums.getAdapter().getCount());
        View camera = albums.getAdapter().getView(0, null, albums);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.select_img_gridView_path)).getText().toString());
        assertEquals("0", ((TextView) camera.findViewById(R.id.select_img_gridView_count)).getText().toString());
    }
}
