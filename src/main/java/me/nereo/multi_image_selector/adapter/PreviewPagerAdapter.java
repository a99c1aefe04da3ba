/*
 * Builds one full-screen page per MISImageBean for a ViewPager-style preview. Beans with selected
 * set become a video player page with a cover and a play button. The others become a BigImageView
 * with a pie progress indicator, click and long-click callbacks, and a thumbnail shown first for
 * http URLs. A video with a non-empty tag starts by itself once its page is current, checked both
 * in a post after creation and in setPrimaryItem. The play button being GONE marks that playback
 * has begun, and that mark stops a second start. Each page object is the view itself, which
 * isViewFromObject and destroyItem rely on.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.pictureservice.ImageLoader;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.fresco.FrescoImageLoader;
import com.veltetro.fun.media.video.GeneralVideoPlayer;
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.github.piasy.biv.view.BigImageView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.MISImageBean;

public class PreviewPagerAdapter extends PagerAdapter {

    /**
     * A null list at construction leaves this empty list in place, so getCount returns 0.
     */
    private List<MISImageBean> images = new ArrayList<>();
    private boolean looping = true;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public PreviewPagerAdapter(Context context, List<MISImageBean> images) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = FrescoImageLoader.getInstance(context);
        if (images != null) {
            this.images = images;
        }
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because createItemView returns the page's view as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public View createItemView(ViewGroup container, final int i) {
        final MISImageBean bean = images.get(i);
        FrameLayout view;
        // The selected flag decides between the video page and the still-image page.
        if (bean.selected) {
            view = (FrameLayout) inflater.inflate(R.layout.preview_media_item, null, false);
            final GeneralVideoPlayer player = (GeneralVideoPlayer)view.findViewById(R.id.video_player);
            player.setUp(bean.path, 0);
            final View playButton = view.findViewById(R.id.video_play);
            // The cover comes from the tag when it is set, otherwise from the media path itself.
            if (TextUtils.isEmpty(bean.tag)) {
                PictureLoader.displayUri(bean.path, player.getCoverImageView());
            } else {
                PictureLoader.displayUri(bean.tag, player.getCoverImageView());
            }
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playButton.setVisibility(View.GONE);
                    player.startVideo();
                }
            });
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Posting delays the check until after the pager has added the page and settled its
            // current item. When the container is a ViewPager, only the current page starts
            // playing; any other container always starts.
            container.post(new Runnable() {
                @Override
                public void run() {
                    // Requiring a visible play button keeps a video already started by a tap or by
                    // setPrimaryItem from starting twice.
                    if (!TextUtils.isEmpty(bean.tag) && playButton.getVisibility() != View.GONE
                            && (!(container instanceof ViewPager) || ((ViewPager) container).getCurrentItem() == i)) {
                        playButton.setVisibility(View.GONE);
                        player.startVideo();
                    }
                }
            });
        } else {
            final BigImageView bigImage = new BigImageView(context);
            bigImage.setImageViewFactory(new com.github.piasy.biv.view.FrescoImageViewFactory());
            bigImage.setProgressIndicator(new ProgressPieIndicator());
            bigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(i);
                    }
                }
            });
            bigImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View view) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(i, bigImage);
                    }
                    // Returning true consumes the long press even when no listener is set, so no
                    // plain click follows it.
                    return true;
                }
            });
            if (!TextUtils.isEmpty(bean.path) && bean.path.toLowerCase().startsWith("http://")) {
                // A thumbnail URL is built for a 110 dp square. If it differs from parentName,
                // BigImageView shows the thumbnail first and then the full image; if they match,
                // only the full image is loaded.
                String tag =
                        PictureLoader.buildThumbnailUrl(bean.path, DensityUtils.dpToPx(context, 110.0F), DensityUtils.dpToPx(context, 110.0F));
                if (!tag.equals(bean.parentName)) {
                    bigImage.showImage(Uri.parse(tag), Uri.parse(bean.path));
                } else {
                    bigImage.showImage(Uri.parse(bean.path));
                }

            } else {
                bigImage.showImage(Uri.parse(bean.path));
            }
            view = bigImage;
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Skips objects that are not views and positions outside the list, so the lookup below
        // cannot go out of range.
        if (!(object instanceof View) || position < 0 || position >= images.size()) {
            return;
        }
        MISImageBean bean = images.get(position);
        View playButton = ((View) object).findViewById(R.id.video_play);
        // Uses the same start conditions as the post in createItemView, which covers pages that
        // become current later by swiping.
        if (bean.selected && !TextUtils.isEmpty(bean.tag) && playButton != null
                && playButton.getVisibility() != View.GONE) {
            playButton.setVisibility(View.GONE);
            ((GeneralVideoPlayer) ((View) object).findViewById(R.id.video_player)).startVideo();
        }
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The page object is its view, so removing it from the container releases the page.
        viewGroup.removeView((View) obj);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, BigImageView pw);
    }


    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
