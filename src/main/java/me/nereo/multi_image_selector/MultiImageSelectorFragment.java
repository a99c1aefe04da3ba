/*
 * Builds a four-column grid from a MediaStore query of external images and videos, sorted by date
 * added with the newest first, and hands the adapter the fragment's selected list.
 * borwerImageFromMIS turns every adapter item into a MISImageBean and starts
 * MISImageBrowserActivity for a result. onActivityResult then replaces the selection with the path
 * list it gets back. onCreateView must run before the other methods, because it creates the
 * adapter they all use.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.bean.MISImageBean;
import me.nereo.multi_image_selector.bean.MediaFile;
import me.nereo.multi_image_selector.utils.ScreenUtils;

/**
 * A four-column grid of the device's images and videos, newest first. A check mark toggles an
 * item's selection; a thumbnail opens MISImageBrowserActivity on it, and the paths chosen there
 * become the grid's selection.
 */
public class MultiImageSelectorFragment extends Fragment {

    /**
     * Ties onActivityResult back to the browser launch; other request codes are ignored.
     */
    private static final int REQUEST_BROWSE = 1;

    private ImageGridAdapter adapter;
    /**
     * Given to the adapter in onCreateView and emptied whenever the browser returns a path list.
     */
    private final ArrayList<MediaFile> selected = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScreenUtils.init(getActivity());
        RecyclerView grid = new RecyclerView(getActivity());
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new ImageGridAdapter(this, false);
        adapter.setImages(queryMedia());
        adapter.setSelectedImages(selected);
        grid.setAdapter(adapter);
        return grid;
    }

    public void selectImageFromGrid(MediaFile image) {
        adapter.setItemLongClickListener(image);
    }

    /**
     * Items go to the browser in grid order, so position indexes both lists. checked marks items
     * already in the selection, and selected marks videos.
     */
    public void borwerImageFromMIS(int position) {
        ArrayList<MISImageBean> media = new ArrayList<>();
        for (MediaFile file : adapter.getImages()) {
            MISImageBean bean = new MISImageBean();
            bean.path = file.path;
            bean.checked = selected.contains(file);
            bean.selected = file.isVideo();
            media.add(bean);
        }
        Intent intent = new Intent(getActivity(), MISImageBrowserActivity.class);
        intent.putExtra("media", media);
        intent.putExtra("position", position);
        // The limit equals the item count, so with 120 items in the grid all 120 can be chosen.
        intent.putExtra("max_select_count", media.size());
        startActivityForResult(intent, REQUEST_BROWSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a browse result that carries an M_LIST path list changes the selection. A result
        // with no data leaves the selection as it was.
        if (requestCode == REQUEST_BROWSE && data != null && data.getStringArrayListExtra("M_LIST") != null) {
            // The old MediaFile entries are dropped, and the adapter takes the returned paths as
            // the new selection.
            selected.clear();
            adapter.setSelectedPaths(data.getStringArrayListExtra("M_LIST"));
        }
    }

    private ArrayList<MediaFile> queryMedia() {
        ArrayList<MediaFile> media = new ArrayList<>();
        String[] columns = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.SIZE};
        // Two placeholders, bound by args, keep images and videos and drop every other media type.
        String where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? or " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                columns, where, args, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        // A null cursor gives an empty grid rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Columns are read by projection index: 0 is the path, 1 the date added, 2 the
                // media type and 3 the size. The display name is the path's last segment.
                media.add(new MediaFile(path, new File(path).getName(), cursor.getLong(1), cursor.getInt(2), cursor.getLong(3)));
            }
            cursor.close();
        }
        return media;
    }
}
