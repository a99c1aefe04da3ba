// Stand-in for BigImageViewer 1.5 (com.github.piasy:BigImageViewer), written for this project.
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/** Shows images, animated ones playing, in Fresco drawee views, fitted to the view. */
public class FrescoImageViewFactory extends ImageViewFactory {

    @Override
    protected View createMainView(Context context, File image) {
        return draweeView(context, Uri.fromFile(image));
    }

    @Override
    protected View createThumbnailView(Context context, Uri thumbnail) {
        return draweeView(context, thumbnail);
    }

    private static View draweeView(Context context, Uri uri) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        view.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());
        return view;
    }
}
