package com.veltetro.fun.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCImageView;

/**
 * Wires imageView to R.id.img. The lookup is required, so a layout without that id, or with a view
 * that is not an FCImageView, fails at construction.
 */
public class FeedImgAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private FeedImgAdapter.ImageViewHolder target;

  @UiThread
  public FeedImgAdapter$ImageViewHolder_ViewBinding(
      FeedImgAdapter.ImageViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedImgAdapter.ImageViewHolder target = this.target;
    // Allowed once only; a repeat call throws. The field is nulled after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
