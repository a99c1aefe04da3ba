/*
 * Lists image folders after an extra first row that stands for all images. Row 0 shows the sum of
 * every folder's image count and the first folder's cover, and row n shows folder n-1 through
 * FolderViewHolder.bind. The chosen row is held in selectedIndex and drawn with a tinted
 * background. setFolders and setSelectedIndex both call notifyDataSetChanged so the list redraws.
 * Each inflated row gets one holder, stored as its tag.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.pictureservice.PictureLoader;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.ImageFolder;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list rather than null, so getCount and getTotalImageCount work before
     * setFolders is called.
     */
    private List<ImageFolder> folders = new ArrayList<>();

    int selectedIndex = 0;
    int coverSize;

    public FolderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    /**
     * 设置数据集
     *
     * @param folders
     */
    public void setFolders(List<ImageFolder> folders) {
        // A non-empty list replaces the stored reference. Null or empty clears the held list in
        // place, which also empties a list the caller passed earlier, since that same object is
        // held.
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra row is for "all images", so with no folders the list still shows one row.
        return folders.size() + 1;
    }

    public ImageFolder getFolder(int i) {
        // Position 0 is the all-images row and maps to null. Position 3 maps to folders.get(2).
        if (i == 0) return null;
        return folders.get(i - 1);
    }

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_folder, parent, false);
            holder = new FolderViewHolder(convertView);
        } else {
            // The holder was attached as the tag by the FolderViewHolder constructor when this row
            // was first inflated.
            holder = (FolderViewHolder) convertView.getTag();
        }

        if (holder != null) {
            if (position == 0) {
                holder.nameText.setText("所有图片");
                // For folders holding 3 and 5 images, this row shows 8.
                holder.countText.setText("" + getTotalImageCount());
                // With no folders, no cover is loaded for the all-images row.
                if (folders.size() > 0) {
                    PictureLoader.displayUri(folders.get(0).cover.path, holder.cover);
                }
            } else {
                holder.bind(getFolder(position));
            }
            if (selectedIndex == position) {
                holder.indicator.setVisibility(View.INVISIBLE);
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.ECF9F9));
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        return convertView;
    }

    private int getTotalImageCount() {
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (ImageFolder folder : folders) {
                count += folder.images.size();
            }
        }
        return count;
    }

    public void setSelectedIndex(int i) {
        // Only a changed index triggers a redraw.
        if (selectedIndex != i) {
            selectedIndex = i;
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    class FolderViewHolder {
        View root;
        ImageView cover;
        TextView nameText;
        TextView countText;
        ImageView indicator;

        FolderViewHolder(View view) {
            root = view;
            cover = (ImageView) view.findViewById(R.id.cover);
            nameText = (TextView) view.findViewById(R.id.name);
            countText = (TextView) view.findViewById(R.id.size);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            // Storing the holder as the view's tag is what lets getView recover it when the row is
            // recycled.
            view.setTag(this);
        }

        void bind(ImageFolder folder) {
            nameText.setText(folder.name);
            countText.setText("" + folder.images.size());
            PictureLoader.displayUri(folder.cover.path, cover);
        }
    }
}
