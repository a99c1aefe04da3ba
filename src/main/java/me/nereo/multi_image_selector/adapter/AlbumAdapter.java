/*
 * Adapts a list of Album objects to a list view, one row per album. getView reuses rows through a
 * holder kept in each row's tag. Each row shows the album's first image as its cover through a
 * screen-sized ImageLoader, then the last segment of the folder path and the image count. getCount
 * returns 0 for a null list, and getView indexes the list only within that count.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.utils.ImageLoader;
import me.nereo.multi_image_selector.utils.ScreenUtils;
import me.nereo.multi_image_selector.view.Album;

public class AlbumAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Album> folders;
    private ImageLoader imageLoader;

    /**
     * The list is kept by reference, so the caller's later edits show up on the next redraw. The
     * loader is built once per adapter with the full screen size.
     */
    public AlbumAdapter(Context context, ArrayList<Album> folders) {
        this.context = context;
        this.folders = folders;
        this.imageLoader = new ImageLoader(ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight());
    }

    @Override
    public int getCount() {
        return ((folders == null) ? 0 : folders.size());
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.photo_album_lv_item, null);
            holder = new AlbumViewHolder();
            holder.cover = (ImageView) convertView
                    .findViewById(R.id.select_img_gridView_img);
            holder.pathText = (TextView) convertView
                    .findViewById(R.id.select_img_gridView_path);
            holder.countText = (TextView) convertView
                    .findViewById(R.id.select_img_gridView_count);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        String path = folders.get(position).getFirstImagePath();
        // The path is set as the cover's tag on every bind, so a recycled cover view always
        // carries the current row's path, or null for an empty folder.
        holder.cover.setTag(path);
        // A folder with no image left has no cover, and shows the placeholder.
        if (path == null) {
            holder.cover.setImageResource(R.drawable.empty_photo);
        } else {
            imageLoader.display(4, path, holder.cover);
        }
        holder.pathText.setText(getFileName(folders.get(position)));
        // Appending "" turns the count into text, because a plain int passed to setText would be
        // read as a string resource id.
        holder.countText.setText(folders.get(position).getImageCount() + "");
        return convertView;
    }

    private String getFileName(Album album) {
        String path = album.getDirPath();
        // For "/storage/DCIM/Camera" the last separator is found and "Camera" is returned. A path
        // with no separator gives -1 + 1 = 0, so the whole path comes back.
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    private class AlbumViewHolder {
        ImageView cover;
        TextView pathText;
        TextView countText;
    }

}
