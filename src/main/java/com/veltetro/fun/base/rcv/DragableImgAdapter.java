package com.veltetro.fun.base.rcv;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.veltetro.fun.data.ImageUri;
import com.veltetro.pictureservice.view.FCImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Square tiles of the images picked for a new feed, in a grid of three; a drawable item is the
 * add tile. The list given to setData is kept, not copied, so DragItemCallback can reorder it.
 */
public class DragableImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<ImageUri> items = new ArrayList<>();

    public DragableImgAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ImageUri> data) {
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<ImageUri> getItems() {
        return items;
    }

    public ImageUri getItem(int position) {
        return items.get(position);
    }

    /** The images without the add tile. */
    public List<ImageUri> getImageList() {
        List<ImageUri> images = new ArrayList<>();
        for (ImageUri item : items) {
            if (!item.isDrawable()) {
                images.add(item);
            }
        }
        return images;
    }

    public int getImageCount() {
        return getImageList().size();
    }

    /** The paths of the images, in order. */
    public List<String> getData() {
        List<String> paths = new ArrayList<>();
        for (ImageUri image : getImageList()) {
            paths.add(image.getPath());
        }
        return paths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FCImageView tile = new FCImageView(context);
        int size = parent.getWidth() / 3;
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        return new RecyclerView.ViewHolder(tile) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FCImageView tile = (FCImageView) holder.itemView;
        ImageUri item = items.get(position);
        if (item.isDrawable()) {
            tile.setActualImageResource(item.getDrawableId());
        } else {
            tile.setImageURI(Uri.fromFile(new File(item.getPath())));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
