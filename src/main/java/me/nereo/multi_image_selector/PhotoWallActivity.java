/*
 * Lets the user pick images in three modes set by switchMode. The wall lists MediaStore images of
 * type image/jpg, image/jpeg or image/png, newest first. The album list holds one entry per parent
 * directory of those images, and the album detail shows one directory's image files read from
 * disk. The wall and the detail share one GridView and ImageWallAdapter, the album list uses a
 * ListView, and currentMode decides what title and back taps do. A grid tap returns one path at
 * once, the commit button returns the checked paths, and closing the full-width drawer or pressing
 * the back key finishes the activity.
 */
package me.nereo.multi_image_selector;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetro.base.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import me.nereo.multi_image_selector.adapter.AlbumAdapter;
import me.nereo.multi_image_selector.adapter.ImageWallAdapter;
import me.nereo.multi_image_selector.utils.ImageFileUtils;
import me.nereo.multi_image_selector.utils.ScreenUtils;
import me.nereo.multi_image_selector.view.Album;

/**
 * Shows a grid of the newest images, an album list grouped by parent directory, and a
 * per-directory grid. Tapping a grid cell returns that single path, and commit the checked ones, as
 * the string list "select_result".
 */
public class PhotoWallActivity extends BaseActivity {

    private ListView albumListView;
    private GridView photoGrid;
    private ImageWallAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    /**
     * Paths shown in wall mode; null when the query returned no cursor or no rows.
     */
    private ArrayList<String> photoPaths;
    private ArrayList<Album> albums = new ArrayList<>();
    /**
     * Mode values held in currentMode: newest-image wall, album list, and one album's directory
     * contents.
     */
    private static final int IMODE_WALL = 0;
    private static final int IMODE_ALBUM = 1;
    private static final int IMODE_ALBUM_DETAIL = 2;
    private int currentMode = IMODE_WALL;
    protected DrawerLayout drawerLayout;
    private TextView titleText;
    /**
     * Arrow shown to the right of the title: pointing down on the wall, up in the album list, and
     * given zero bounds in the detail.
     */
    private Drawable arrowDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_wall);
        // The drawer is set up first; its close callback finishes the activity.
        initDrawer(R.id.drawer_layout, R.id.dragView);
        ScreenUtils.init(this);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.latest_image);
        TextView backBtn = (TextView) findViewById(R.id.btn_back);
        TextView commitBtn = (TextView) findViewById(R.id.commit);

        photoGrid = (GridView) findViewById(R.id.photo_wall_grid);
        photoPaths = queryAllImagePaths(100);
        photoAdapter = new ImageWallAdapter(this, photoPaths);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter's current paths, so in detail mode the tap returns a file from
                // the directory listing.
                String path = (String) photoAdapter.getItem(position);
                Intent data = new Intent();
                data.putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(path)));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing is checked the button does nothing and the activity stays open.
                ArrayList<String> checked = getCheckedImagePaths();
                if (checked != null && !checked.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", checked));
                    finish();
                }
            }
        });


        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title taps switch only between the wall and the album list; in the album detail
                // they do nothing.
                if (currentMode == IMODE_WALL) {
                    switchMode(IMODE_ALBUM, null);
                } else if (currentMode == IMODE_ALBUM) {
                    switchMode(IMODE_WALL, null);
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the wall or the album list closes the activity; from the album detail
                // it returns to the album list.
                switch (currentMode) {
                    case IMODE_WALL:
                        finish();
                        break;
                    case IMODE_ALBUM:
                        finish();
                        break;
                    case IMODE_ALBUM_DETAIL:
                        switchMode(IMODE_ALBUM, null);
                        break;
                }
            }
        });
    }

    private void closeWall() {
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The hardware back key always finishes, even in the album detail, which the on-screen
        // back button does not.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            closeWall();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Collects image-named files by walking the name array from the end, so results come in
     * reverse listing order; returns null for a directory that is empty or can't be listed, and an
     * empty list when no names match.
     */
    private ArrayList<String> listImagesInDirectory(String path) {
        File directory = new File(path);
        String[] fileNameList = directory.list();
        ArrayList<String> result = null;
        if (fileNameList != null && fileNameList.length != 0) {
            result = new ArrayList<String>();
            for (int i = fileNameList.length - 1; i >= 0; i--) {
                if (ImageFileUtils.isImageFile(fileNameList[i])) {
                    result.add(path + File.separator + fileNameList[i]);
                }
            }
        }
        return result;
    }


    /**
     * Sorts by modification date ascending and reads from the last row backwards, so the list is
     * newest first; returns null when the cursor is null or has no rows.
     */
    private ArrayList<String> queryAllImagePaths(int limit) {

        ArrayList<String> imagePathList = null;

        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();

        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{
                        MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

        if (mCursor != null) {
            if (mCursor.moveToLast()) {
                imagePathList = new ArrayList<String>();
                do {
                    String path = mCursor.getString(0);
                    imagePathList.add(path);
                } while (mCursor.moveToPrevious());
            }
            // The cursor is closed whenever it is non-null, including when it has no rows.
            mCursor.close();
        }
        return imagePathList;
    }


    /**
     * Returns, in grid order, the paths whose position maps to true in the adapter's checked
     * states; null when the map is empty, and an empty list when it holds only false entries.
     */
    private ArrayList<String> getCheckedImagePaths() {
        SparseBooleanArray checkedStatusMap = photoAdapter.getCheckedStates();
        if (checkedStatusMap.size() == 0) {
            return null;
        }
        ArrayList<String> checkedPathList = new ArrayList<String>();
        for (int j = 0; j < photoAdapter.getCount(); j++) {
            boolean isChecked = checkedStatusMap.get(j);
            if (isChecked) {
                String path = (String) photoAdapter.getItem(j);
                checkedPathList.add(path);
            }
        }
        return checkedPathList;
    }


    /**
     * Makes the drag view as wide as the screen and closes it without animation; once the drawer
     * closes, the activity finishes with no exit transition.
     */
    protected void initDrawer(int drawerId, final int dragViewId) {
        drawerLayout = (DrawerLayout) findViewById(drawerId);
        final View dragView = findViewById(dragViewId);
        if (drawerLayout != null && dragView != null) {
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

                @Override
                public void onDrawerSlide(View arg0, float arg1) {
                }

                @Override
                public void onDrawerOpened(View arg0) {
                }

                @Override
                public void onDrawerClosed(View arg0) {
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onDrawerStateChanged(int arg0) {
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            android.support.v4.widget.DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) dragView
                    .getLayoutParams();
            lp.width = displayMetrics.widthPixels;
            dragView.setLayoutParams(lp);
            drawerLayout.closeDrawer(dragView, false);
        }
    }

    /**
     * From Lollipop on, content is laid out under a fully transparent status bar; on KitKat only
     * the translucent-status flag is set; older versions keep the default.
     */
    @Override
    protected void setTransparentStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Switches between the grid and the list for the new mode and updates the title, the arrow and
     * the adapter's data.
     */
    private void switchMode(int newMode, Album album) {
        switch (newMode) {
            case IMODE_WALL:
                // Wall mode uses albumListView, which only the album branch looks up; the wall is
                // entered only from the album list, so the view is already set.
                currentMode = IMODE_WALL;
                arrowDrawable = getResources().getDrawable(R.drawable.select_photo_down);
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                titleText.setCompoundDrawables(null, null, arrowDrawable, null);
                albumListView.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                // Queries again only when the earlier result was null or empty.
                if (photoPaths == null || photoPaths.isEmpty()) {
                    photoPaths = queryAllImagePaths(100);
                }
                photoAdapter.setPaths(photoPaths);
                break;
            case IMODE_ALBUM:
                currentMode = IMODE_ALBUM;
                titleText.setText(R.string.latest_image);
                arrowDrawable = getResources().getDrawable(R.drawable.select_photo_up);
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                titleText.setCompoundDrawables(null, null, arrowDrawable, null);
                photoGrid.setVisibility(View.GONE);
                albumListView = (ListView) findViewById(R.id.photo_album_listview);
                albumListView.setVisibility(View.VISIBLE);
                // Albums are queried again and a new adapter is built on each visit to the list;
                // the click listener reads the albums field, so the index matches the list just
                // shown.
                albums = queryAlbums();
                albumAdapter = new AlbumAdapter(this, albums);
                albumListView.setAdapter(albumAdapter);
                albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switchMode(IMODE_ALBUM_DETAIL, albums.get(position));
                    }
                });
                break;
            case IMODE_ALBUM_DETAIL:
                // An album without a path leaves the mode unchanged.
                if (album == null || TextUtils.isEmpty(album.getPath())) {
                    break;
                }
                currentMode = IMODE_ALBUM_DETAIL;
                albumListView.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                String path = album.getPath();
                // The title is the last path segment, e.g. /sdcard/DCIM/Camera gives Camera.
                String name = path.substring(path.lastIndexOf(File.separator) + 1);
                titleText.setText(name);
                // The detail is entered only from the album list, so arrowDrawable is already set.
                arrowDrawable.setBounds(0, 0, 0, 0);
                titleText.setCompoundDrawables(null, null,
                        null, null);
                // The detail grid comes from the directory on disk, not from MediaStore rows.
                photoAdapter.setPaths(listImagesInDirectory(path));

                break;

            default:
                break;
        }
    }

    /**
     * Only image-named entries are counted; a directory that can't be listed counts 0.
     */
    private int countImagesIn(File file) {
        File files[] = file.listFiles();
        int count = 0;
        if (files == null) return count;
        for (File file1 : files) {
            if (ImageFileUtils.isImageFile(file1.getName()))
                count += 1;
        }
        return count;
    }

    /**
     * Searches from the end and returns the last image-named entry in listFiles order, which is
     * not sorted by date here; null when the directory can't be listed or nothing matches.
     */
    private String findLatestImage(File file) {
        File files[] = file.listFiles();
        if (files == null) return null;
        for (int count = files.length - 1; count >= 0; count--) {
            if (ImageFileUtils.isImageFile(files[count].getName()))
                return files[count].getAbsolutePath();
        }
        return null;
    }

    /**
     * Walks the same MediaStore query newest first and adds one Album per parent directory the
     * first time that directory appears, so albums are ordered by their newest image; the count
     * and the cover come from the directory on disk. E.g. newest rows a/1.jpg, b/2.png, a/3.jpg
     * give albums a then b.
     */
    private ArrayList<Album> queryAlbums() {
        ArrayList<Album> albums = null;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();

        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{
                        MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

        if (mCursor != null) {
            if (mCursor.moveToLast()) {
                // Tracks directories already added, so each directory yields exactly one Album.
                HashSet<String> parents = new HashSet<>();
                albums = new ArrayList<>();
                do {
                    String path = mCursor.getString(0);
                    File parent = (new File(path)).getParentFile();
                    String parentPath = parent.getAbsolutePath();
                    if (!parents.contains(parentPath)) {
                        albums.add(new Album(parentPath, countImagesIn(parent), findLatestImage(parent)));
                        parents.add(parentPath);
                    }
                } while (mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        return albums;
    }

}
