/*
 * Shows a wall of image paths, each with a checkbox, and records checked rows by position in a
 * SparseBooleanArray that getCheckedStates returns. getView reuses rows through a holder tag and
 * stamps the checkbox with its current position and photo view. A listener then writes the state
 * into the array and tints or clears the photo. Since the state is keyed by list position, not by
 * path, a new list from setPaths is read against the old checked positions.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.utils.ImageLoader;
import me.nereo.multi_image_selector.utils.ScreenUtils;

public class ImageWallAdapter extends BaseAdapter {

    private ArrayList<String> paths = null;
    private Context context;
    private ImageLoader imageLoader;
    private SparseBooleanArray checkedStates;

    public ImageWallAdapter(Context context, ArrayList<String> paths) {
        super();
        this.context = context;
        // The list is kept by reference, so the caller's later edits show up on the next redraw.
        this.paths = paths;
        this.imageLoader = new ImageLoader(ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight());
        this.checkedStates = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return (paths == null ? 0 : paths.size());
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String item = (String) getItem(position);
        WallViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.photo_wall_item, null);
            holder = new WallViewHolder();
            holder.photo = (ImageView) convertView
                    .findViewById(R.id.photo_wall_item_photo);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.photo_wall_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (WallViewHolder) convertView.getTag();
        }

        // Position and photo are stored on the checkbox as tags, so the listener acts on the row
        // the recycled view shows now, not the row it was created for.
        holder.checkBox.setTag(R.id.tag_first, position);
        holder.checkBox.setTag(R.id.tag_second, holder.photo);
        // The listener is attached before setChecked below. Restoring the saved state therefore
        // runs it, which reapplies or clears the tint left on a recycled photo.
        holder.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton ckView,
                                                 boolean isChecked) {
                        int position = (Integer) ckView
                                .getTag(R.id.tag_first);
                        ImageView imgView = (ImageView) ckView
                                .getTag(R.id.tag_second);
                        // Unchecking stores false rather than removing the key.
                        checkedStates.put(position, isChecked);
                        if (isChecked) {
                            imgView.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
                        } else {
                            imgView.setColorFilter(null);
                        }
                    }
                });

        // Positions never touched read as false, so fresh rows start unchecked.
        holder.checkBox.setChecked(checkedStates.get(position));
        holder.photo.setTag(item);
        imageLoader.display(4, item, holder.photo);
        return convertView;
    }

    public void setPaths(ArrayList<String> paths){
        // A null or empty list is ignored: the current paths and checked states stay as they are.
        if(paths != null && !paths.isEmpty()){
            this.paths = paths;
            notifyDataSetChanged();
        }
    }
    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    private class WallViewHolder {
        ImageView photo;
        CheckBox checkBox;
    }

}
