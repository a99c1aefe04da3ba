/*
 * Binds a StarGalleryActivity's back button, toolbar, divider and two lists from a view root, and
 * undoes this in unbind. Only the back button gets a listener, which calls onViewClicked; its view
 * is kept in backView so unbind can detach the listener. unbind clears its target first, so a
 * second call throws.
 */
package com.veltetro.fun.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class StarGalleryActivity_ViewBinding implements Unbinder {
  private StarGalleryActivity target;

  /**
   * Kept only so unbind can remove the listener, which captures the activity.
   */
  private View backView;

  @UiThread
  public StarGalleryActivity_ViewBinding(final StarGalleryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The divider is bound as a plain View, so no cast happens and a view of any type with this id
    // is accepted.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.categoryList = Utils.findRequiredViewAsType(source, R.id.gallery_index, "field 'categoryList'", RecyclerView.class);
    target.galleryGrid = Utils.findRequiredViewAsType(source, R.id.gallery_grid, "field 'galleryGrid'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.categoryList = null;
    target.galleryGrid = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
