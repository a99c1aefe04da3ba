/*
 * Finds six FCImageView cells, ids img1 to img6, inside a gallery row view and stores them in the
 * holder's fields. unbind nulls all six and the held holder, and a second unbind throws
 * IllegalStateException. Every lookup is required, and StarGallaryAdapter builds this one holder
 * for both star_gallery_item1 and star_gallery_item2, so both layouts need all six ids or
 * construction fails.
 */
package com.veltetro.fun.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCImageView;

public class StarGallaryAdapter$GalleryRowViewHolder_ViewBinding implements Unbinder {
    private StarGallaryAdapter.GalleryRowViewHolder target;

    @UiThread
    public StarGallaryAdapter$GalleryRowViewHolder_ViewBinding(StarGallaryAdapter.GalleryRowViewHolder target,
            View source) {
        this.target = target;

        target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", FCImageView.class);
        target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", FCImageView.class);
        target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", FCImageView.class);
        target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", FCImageView.class);
        target.img5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'img5'", FCImageView.class);
        target.img6 = Utils.findRequiredViewAsType(source, R.id.img6, "field 'img6'", FCImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StarGallaryAdapter.GalleryRowViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img1 = null;
        target.img2 = null;
        target.img3 = null;
        target.img4 = null;
        target.img5 = null;
        target.img6 = null;
    }
}
