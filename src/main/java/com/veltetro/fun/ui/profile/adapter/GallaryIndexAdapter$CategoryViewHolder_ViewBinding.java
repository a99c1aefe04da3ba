/*
 * Fills the holder's three view fields from the row's item view when constructed, and nulls them
 * again on unbind. The target reference serves as the bound flag: the constructor sets it and the
 * first unbind clears it.
 */
package com.veltetro.fun.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCImageView;

/**
 * Binds the cover, name and selection mark of a gallery row. Any missing id or wrong type throws
 * at construction.
 */
public class GallaryIndexAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
    /**
     * This is held only so unbind can reach the holder; null means the bindings are already gone.
     */
    private GallaryIndexAdapter.CategoryViewHolder target;

    @UiThread
    public GallaryIndexAdapter$CategoryViewHolder_ViewBinding(GallaryIndexAdapter.CategoryViewHolder target,
            View source) {
        this.target = target;

        // userHead is typed FCImageView here, so the layout's user_head view must be that class or
        // a subclass of it.
        target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", ImageView.class);
    }

    /**
     * Calling this a second time throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        GallaryIndexAdapter.CategoryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // It is cleared before the fields so that any second call fails at the check above.
        this.target = null;

        target.userHead = null;
        target.name = null;
        target.selectedImg = null;
    }
}
