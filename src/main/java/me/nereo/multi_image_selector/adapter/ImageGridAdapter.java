/*
 * Drives a RecyclerView grid of media thumbnails, optionally led by a camera tile at position 0.
 * onCreateViewHolder and onBindViewHolder hand off to createItemHolder and bindItem. These choose
 * a CameraViewHolder or an ImageViewHolder and call its bindData, shifting image positions by one
 * while the camera tile is shown. Selection is kept in selectedImages as MediaFile objects, which
 * bindData checks to draw the checkmark and mask. Clicks go to the owning
 * MultiImageSelectorFragment or to itemClickListener. Thumbnails load through PictureLoader as
 * squares a quarter of the screen width less a gap, and video items pass their Disposable to the
 * hosting activity.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import me.nereo.multi_image_selector.MultiImageSelectorFragment;
import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.MediaFile;
import me.nereo.multi_image_selector.utils.ScreenUtils;

public class ImageGridAdapter extends AbstractRecyclerAdapter {

    /**
     * These are the view types returned by getItemViewType. TYPE_CAMERA is only ever returned for
     * position 0.
     */
    public static final int TYPE_CAMERA = 0, TYPE_IMAGE = 1;

    private Context context;
    private LayoutInflater inflater;
    private boolean showCheckbox = true;
    private boolean showCamera = true;
    private int itemSize;
    private MultiImageSelectorFragment fragment;

    /**
     * Both lists start empty, so counts and lookups work before any data is set.
     */
    private ArrayList<MediaFile> images = new ArrayList<>();
    private List<MediaFile> selectedImages = new ArrayList<>();

    public ImageGridAdapter(MultiImageSelectorFragment fragment, boolean showCamera) {
        this.fragment = fragment;
        context = fragment.getActivity();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        int width = ScreenUtils.getScreenWidth();
        int gap = DensityUtils.dpToPx(context, 3.0F);
        width = width - gap;
        // For example, a 1080 px screen with a 3 dp gap of 9 px leaves 1071 px, and each cell is
        // (int)(1071 / 4f) = 267 px.
        itemSize = (int) (width / 4f);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemHolder(group, viewType);
    }

    /**
     * 显示选择指示器
     *
     * @param b
     */
    public void setShowCheckbox(boolean b) {
        // The flag is only stored, with no redraw requested, so it takes effect on views bound
        // after this call.
        showCheckbox = b;
    }

    public void setShowCamera(boolean b) {
        // An unchanged value skips the redraw. A real change shifts every image position by one,
        // so the whole grid must rebind.
        if (showCamera == b) return;

        showCamera = b;
        notifyDataSetChanged();
    }

    /**
     * 切换图片的选择状态
     *
     * @param image
     */
    public void setItemLongClickListener(MediaFile image) {
        // Toggles by the list's equality lookup: calling twice with the same image selects it and
        // then deselects it.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * 通过图片路径设置默认选择
     *
     * @param resultList
     */
    public void setSelectedPaths(ArrayList<String> resultList) {
        // Each path is matched case-insensitively against the loaded images, and paths not found
        // are skipped. This has to run after setImages, because setImages clears the selection.
        for (String p : resultList) {
            MediaFile image = findImageByPath(p);
            if (image != null) {
                selectedImages.add(image);
            }
        }
        if (selectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    private MediaFile findImageByPath(String path) {
        // This is a linear scan where the first match wins. It returns null when no images are
        // loaded.
        if (images != null && images.size() > 0) {
            for (MediaFile image : images) {
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * 设置数据集
     *
     * @param images
     */
    public void setImages(ArrayList<MediaFile> images) {
        // The selection is cleared first because its entries belong to the previous data set.
        selectedImages.clear();
        // A non-empty list replaces the reference. Null or empty clears the current list in place
        // instead.
        if (images != null && images.size() > 0) {
            this.images = images;
        } else {
            this.images.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelectedImages(ArrayList<MediaFile> selectedImages) {
        // The caller's list is held by reference, so later toggles through
        // setItemLongClickListener change that same list.
        this.selectedImages = selectedImages;
        notifyDataSetChanged();
    }

    public ArrayList<MediaFile> getImages() {
        return images;
    }

    public BaseViewHolder createItemHolder(ViewGroup group, int viewType) {
        BaseViewHolder holder;
        // The view type is fed back through getItemViewType as if it were a position. Type 0
        // yields the camera tile only while showCamera is set, and type 1 always yields an image
        // cell.
        if (getItemViewType(viewType) == TYPE_CAMERA) {
            View view = inflater.inflate(R.layout.list_item_camera, group, false);
            holder = new CameraViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_item_image, group, false);
            holder = new ImageViewHolder(view);
        }
        return holder;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        // bindData receives the adapter position with the camera tile counted, and each holder
        // subtracts it where needed.
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        return (showCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // For example, 10 images with the camera shown give 11 items.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    protected void addSubscription(Context context, Disposable disposable) {
        // The Disposable is passed on only when the context is a BaseActivity; for any other
        // context it is not registered anywhere.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addDisposable(disposable);
        }
    }

    class CameraViewHolder extends BaseViewHolder implements View.OnClickListener {

        public CameraViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // The click listener is set again on every bind, so a recycled camera cell always
            // routes through this holder.
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Camera taps go through itemClickListener with a null item, and only when a helper is
            // set.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), null);
            }
        }
    }

    class ImageViewHolder extends BaseViewHolder implements View.OnClickListener {

        FCImageView thumbnail;
        ImageView checkmark;
        View mask;

        View videoMask;
        TextView videoLabel;
        TextView videoSize;

        public ImageViewHolder(View view) {
            super(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Forces every cell to an itemSize square, whatever size the item layout gives.
            params.width = itemSize;
            params.height = itemSize;
            view.setLayoutParams(params);

            thumbnail = (FCImageView) view.findViewById(R.id.image);
            checkmark = (ImageView) view.findViewById(R.id.checkmark);
            mask = view.findViewById(R.id.mask);
            videoMask = view.findViewById(R.id.video_mask);
            videoSize = (TextView)view.findViewById(R.id.video_size);
            videoLabel = (TextView)view.findViewById(R.id.video_label);
        }
        /**
         * Holds the item from the latest bind. The click listeners and handleFinalImage read it,
         * so they always see the current item rather than the one the cell first showed.
         */
        MediaFile image;
        @Override
        public void bindData(final int position) {
            // With the camera shown, position 5 reads images.get(4).
            image = images.get(showCamera ? position - 1 : position);
            setOnClickListener(this);
            // 这里是显示选择的状态图标
            if (showCheckbox) {
                checkmark.setVisibility(View.VISIBLE);
                if (selectedImages.contains(image)) {
                    checkmark.setImageResource(R.drawable.btn_selected);
                    mask.setVisibility(View.VISIBLE);
                } else {
                    checkmark.setImageResource(R.drawable.btn_unselected);
                    mask.setVisibility(View.GONE);
                }

                // With checkboxes shown, tapping the thumbnail opens the preview at the image's
                // index (the camera tile not counted), and the checkmark toggles selection. Without checkboxes, tapping the
                // thumbnail selects the image.
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is read at click time, so the index matches the
                        // item's current place in the grid rather than its place when bound.
                        fragment.borwerImageFromMIS(showCamera ? getAdapterPosition() - 1 : getAdapterPosition());
                    }
                });

                checkmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.selectImageFromGrid(image);
                    }
                });
            } else {
                checkmark.setVisibility(View.GONE);
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.selectImageFromGrid(image);
                    }
                });
            }
            // The decode is requested at cell size. Only the final and intermediate results are
            // forwarded, and the other callbacks do nothing.
            PictureLoader.displayWithListener(image.path, itemSize, itemSize, thumbnail, new ControllerListener(){
                @Override
                public void onFinalImageSet(String id, Object imageInfo,
                                            Animatable animatable) {
                    handleFinalImage(id, (ImageInfo) imageInfo, animatable);
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }

                @Override
                public void onRelease(String id) {
                }
            });
            if (image.isVideo()) {
                videoMask.setVisibility(View.VISIBLE);
                videoLabel.setText(R.string.video);
                // Any Disposable returned is passed to addSubscription, which hands it to the
                // hosting activity.
                Disposable dis = image.loadLatestSnap(videoSize);
                if (dis != null) {
                    addSubscription(context, dis);
                }
            } else {
                videoMask.setVisibility(View.GONE);
            }
        }

        public void handleIntermediateImage(String id, ImageInfo imageInfo) {
        }

        public void handleFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
            // Video items keep the overlay set up in bindData. For other items, an animated result
            // (non-null Animatable) reuses the overlay with a "GIF" label and empty size text, and
            // a still image hides it.
            if (!image.isVideo()) {
                if (animatable != null) {
                    videoMask.setVisibility(View.VISIBLE);
                    videoLabel.setText("GIF");
                    videoSize.setText("");
                } else {
                    videoMask.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // A tap on the cell itself goes the same way as a camera tap: adapter position and a
            // null item.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), null);
            }
        }
    }

}
