/*
 * Writes real PNG photos into the app's external files folder and serves them to MediaStore
 * queries through this provider, registered under the MediaStore authority. take() must run before
 * any query: it fills the static list the provider reads, then registers the provider. Each call
 * replaces the list. Rows give each file's path under the DATA column and null under every other
 * requested column.
 */
package me.nereo.multi_image_selector;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Photos on the device as MediaStore lists them to the picker: PNG files in a camera folder, oldest first. */
public class DevicePhotos extends ContentProvider {

    /**
     * Shared by take() and query(). It is null until the first take().
     */
    private static List<File> photos;

    /** Puts the photos on the device, each width x height px, and returns their files, oldest first. */
    public static List<File> take(int count, int width, int height) throws IOException {
        // The albums test expects this folder to be listed as "Camera".
        File camera = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
        camera.mkdirs();
        photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics paint = image.getGraphics();
            // The red value grows by 40 per photo (0, 40, 80 for three), so the files differ.
            // Color rejects values above 255, so from the eighth photo on (40 × 7 = 280) this
            // throws.
            paint.setColor(new Color(40 * i, 120, 200));
            paint.fillRect(0, 0, width, height);
            // Names follow creation order (IMG_0, IMG_1, …), and the list is filled in that order,
            // so it stays oldest first.
            File photo = new File(camera, "IMG_" + i + ".png");
            ImageIO.write(image, "png", photo);
            photos.add(photo);
        }
        // Registered after all files are written, so the first query already sees every photo.
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
        return photos;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri, selection and sort order are ignored: each query returns every photo in take()
        // order, with exactly the requested columns.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File photo : photos) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? photo.getPath() : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
