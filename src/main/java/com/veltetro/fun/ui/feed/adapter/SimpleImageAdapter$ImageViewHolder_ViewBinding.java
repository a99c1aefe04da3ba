/*
 * Connects a SimpleImageAdapter.ImageViewHolder to its layout by looking up the img view in the
 * source view as an FCHeadImageView and storing it on the holder; unbind clears that field and the
 * stored target, so calling it a second time throws IllegalStateException.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class SimpleImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private SimpleImageAdapter.ImageViewHolder target;

  @UiThread
  public SimpleImageAdapter$ImageViewHolder_ViewBinding(SimpleImageAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleImageAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}
