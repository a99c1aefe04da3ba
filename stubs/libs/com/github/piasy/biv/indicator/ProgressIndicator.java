// Stand-in for BigImageViewer 1.5 (com.github.piasy:BigImageViewer), written for this project.
package com.github.piasy.biv.indicator;

import android.view.View;

import com.github.piasy.biv.view.BigImageView;

/** Shown over a BigImageView while its image loads. */
public interface ProgressIndicator {

    /** The view to add to parent; its layout params place it. */
    View getView(BigImageView parent);

    void onStart();

    /** 0 to 100. */
    void onProgress(int progress);

    void onFinish();
}
