// Stand-in for BigImageViewer 1.5 (com.github.piasy:BigImageViewer), written for this project.
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.io.File;

/** Makes the views a BigImageView shows. */
public abstract class ImageViewFactory {

    protected abstract View createMainView(Context context, File image);

    protected abstract View createThumbnailView(Context context, Uri thumbnail);
}
