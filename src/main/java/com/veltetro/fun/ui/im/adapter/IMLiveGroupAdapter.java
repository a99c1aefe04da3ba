/*
 * Shows the members of a party's voice/video chat, one slot per VideoStatusData, from a private
 * copy of the list. setItems redraws every slot, while setItemsSilently only swaps the list. Each
 * bind goes bindData → refreshHolder, which moves the member's SurfaceView into the slot's video
 * frame, shows or hides that frame, loads the avatar and then calls updateVolumeView.
 * updateVolumeView writes the volume back into holder.statusData, so that holder must already have
 * been bound by refreshHolder.
 */
package com.veltetro.fun.ui.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.ui.im.data.VideoStatusData;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Slots of a party's voice/video chat. A slot shows its member's video surface while the member's
 * video is on and the avatar otherwise, with a mark that follows the member's speaking volume.
 */
public class IMLiveGroupAdapter extends BaseRecyclerAdapter {

    /**
     * Five volume marks. updateVolumeView picks one by volume * 5 / 256, so 0–51 → mark 1, 52–102
     * → mark 2 and 255 → 1275 / 256 = 4, the last mark.
     */
    private static final int[] VOLUME_IMAGES = {R.drawable.voice_volume_1, R.drawable.voice_volume_2,
            R.drawable.voice_volume_3, R.drawable.voice_volume_4, R.drawable.voice_volume_5};

    private List<VideoStatusData> items = new ArrayList<>();

    public IMLiveGroupAdapter(Context context) {
        super(context);
    }

    public void setItems(List<VideoStatusData> items) {
        setItemsSilently(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the slots without notifying; the caller refreshes the slots that changed.
     */
    public void setItemsSilently(List<VideoStatusData> items) {
        // Copied, so later edits to the caller's list can't change getItemCount behind the
        // RecyclerView's back. Null gives an empty list and a count of 0.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FunGroupLiveViewHolder(inflater.inflate(R.layout.im_live_group_item, parent, false));
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows data in the holder's slot. A surface already attached to the slot stays attached.
     */
    public void refreshHolder(VideoStatusData data, FunGroupLiveViewHolder holder) {
        holder.statusData = data;
        SurfaceView view = data.getSurfaceView();
        // Reattaches only when the slot is to show a different surface, or the same surface has
        // been moved into another parent in the meantime. Otherwise the attached surface is left
        // alone.
        if (holder.surfaceView != view || (view != null && view.getParent() != holder.videoLayout)) {
            // Cleared even when the new surface is null, so a recycled slot drops the previous
            // member's video.
            holder.videoLayout.removeAllViews();
            if (view != null) {
                // A View can have only one parent, and addView throws if the surface still sits in
                // another slot's frame.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                holder.videoLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            holder.surfaceView = view;
        }
        // Only the frame is hidden when video is off; the surface stays attached and is reused if
        // video comes back.
        holder.videoLayout.setVisibility(data.isEnable() ? View.VISIBLE : View.GONE);
        PictureLoader.displayHead(data.getAvatarUrl(), holder.head);
        updateVolumeView(holder, data.getVolume());
    }

    /**
     * volume is the engine's speaking level, 0 to 255; 0 hides the mark.
     */
    public void updateVolumeView(FunGroupLiveViewHolder holder, int volume) {
        // Stored on the data, so a later full refresh shows the same level. This throws if the
        // holder was never bound, because statusData is still null.
        holder.statusData.setVolume(volume);
        // INVISIBLE rather than GONE keeps the mark's space, so the slot's layout doesn't shift as
        // speaking starts and stops.
        holder.volumeView.setVisibility(volume > 0 ? View.VISIBLE : View.INVISIBLE);
        // The cap only matters above 255: 300 * 5 / 256 = 5, which would be past the end of the
        // array, so it is clamped to 4.
        holder.volumeView.setImageResource(VOLUME_IMAGES[Math.min(volume * VOLUME_IMAGES.length / 256, VOLUME_IMAGES.length - 1)]);
    }

    public class FunGroupLiveViewHolder extends BaseViewHolder {
        public VideoStatusData statusData;
        /**
         * The surface now in videoLayout. refreshHolder compares against it to decide whether to
         * reattach.
         */
        public SurfaceView surfaceView;
        FrameLayout videoLayout;
        FCHeadImageView head;
        ImageView volumeView;

        FunGroupLiveViewHolder(View itemView) {
            super(itemView);
            videoLayout = itemView.findViewById(R.id.im_live_item_video);
            head = itemView.findViewById(R.id.im_live_item_head);
            volumeView = itemView.findViewById(R.id.im_live_item_volume);
        }

        @Override
        public void bindData(int position) {
            // Reads the adapter's current copy of the list, so position has to be valid for the
            // list last set.
            refreshHolder(items.get(position), this);
        }
    }
}
