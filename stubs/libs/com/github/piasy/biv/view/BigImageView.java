// Stand-in for BigImageViewer 1.5 (com.github.piasy:BigImageViewer), written for this project.
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;

/**
 * Shows an image fetched by BigImageViewer's loader, in a view made by its ImageViewFactory; the
 * thumbnail and the progress indicator are shown until the image has arrived.
 */
public class BigImageView extends FrameLayout {
    private ImageViewFactory imageViewFactory;
    private ProgressIndicator progressIndicator;
    private File currentImageFile;

    public BigImageView(Context context) {
        super(context);
    }

    public void setImageViewFactory(ImageViewFactory imageViewFactory) {
        this.imageViewFactory = imageViewFactory;
    }

    public void setProgressIndicator(ProgressIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
    }

    /** The loaded image's file; null until it has arrived. */
    public File getCurrentImageFile() {
        return currentImageFile;
    }

    public void showImage(Uri uri) {
        showImage(null, uri);
    }

    public void showImage(Uri thumbnail, Uri uri) {
        removeAllViews();
        currentImageFile = null;
        if (thumbnail != null) {
            addView(imageViewFactory.createThumbnailView(getContext(), thumbnail), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        View progressView = progressIndicator == null ? null : progressIndicator.getView(this);
        if (progressView != null) {
            addView(progressView);
            progressIndicator.onStart();
        }
        BigImageViewer.imageLoader().loadImage(uri, new ImageLoader.Callback() {
            @Override
            public void onProgress(int progress) {
                if (progressView != null) {
                    progressIndicator.onProgress(progress);
                }
            }

            @Override
            public void onSuccess(File image) {
                currentImageFile = image;
                removeAllViews();
                addView(imageViewFactory.createMainView(getContext(), image), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                if (progressView != null) {
                    progressIndicator.onFinish();
                }
            }

            @Override
            public void onFail(Exception error) {
                if (progressView != null) {
                    removeView(progressView);
                    progressIndicator.onFinish();
                }
            }
        });
    }
}
