/*
 * Binds AreaActivity's toolbar field to the required view with the area_toolbar id under the given
 * root, and unbind sets it back to null. unbind can run only once; a second call throws because
 * the target has already been cleared.
 */
package com.veltetro.fun.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class AreaActivity_ViewBinding implements Unbinder {
  private AreaActivity target;

  @UiThread
  public AreaActivity_ViewBinding(AreaActivity target, View source) {
    this.target = target;

    target.areaToolbar = Utils.findRequiredViewAsType(source, R.id.area_toolbar, "field 'areaToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaToolbar = null;
  }
}
