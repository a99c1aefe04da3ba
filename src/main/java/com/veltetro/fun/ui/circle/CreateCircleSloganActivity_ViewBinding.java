/*
 * Wires the slogan screen's views into its activity's fields and routes clicks on the photo, share
 * and start views to the activity's handlers. The constructor looks up each view by id in the
 * source hierarchy, assigns it to the matching field, and keeps the three clickable views so
 * unbind can later detach their listeners. unbind clears the activity's fields and those
 * listeners, and may run only once per binding.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class CreateCircleSloganActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; nulling it is how a second unbind call is detected.
   */
  private CreateCircleSloganActivity target;

  /**
   * Kept so unbind can remove the click listener, because the activity's own field is cleared
   * first.
   */
  private View photoView;
  private View shareView;
  private View startView;

  @UiThread
  public CreateCircleSloganActivity_ViewBinding(CreateCircleSloganActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing, so a layout without this
    // view breaks at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.circle_slogan_photo, "field 'circleSloganPhoto' and method 'showChoosePhoto'");
    target.circleSloganPhoto = Utils.castView(view, R.id.circle_slogan_photo, "field 'circleSloganPhoto'", ImageView.class);
    photoView = view;
    // DebouncingOnClickListener drops a tap that arrives while a previous one is still being
    // handled, so a quick double tap calls showChoosePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChoosePhoto();
      }
    });
    target.circleSloganHead = Utils.findRequiredViewAsType(source, R.id.circle_slogan_head, "field 'circleSloganHead'", FCHeadImageView.class);
    target.circleSloganTitle = Utils.findRequiredViewAsType(source, R.id.circle_slogan_title, "field 'circleSloganTitle'", TextView.class);
    target.circleSloganSubtitle = Utils.findRequiredViewAsType(source, R.id.circle_slogan_subtitle, "field 'circleSloganSubtitle'", TextView.class);
    target.circleSloganDesc = Utils.findRequiredViewAsType(source, R.id.circle_slogan_desc, "field 'circleSloganDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.circle_slogan_share, "field 'circleSloganShare' and method 'shareCircleEvent'");
    target.circleSloganShare = Utils.castView(view, R.id.circle_slogan_share, "field 'circleSloganShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareCircleEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_slogan_start, "field 'circleSloganStart' and method 'startCircleDetailActivity'");
    target.circleSloganStart = Utils.castView(view, R.id.circle_slogan_start, "field 'circleSloganStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCircleDetailActivity();
      }
    });
    target.circleSloganBackground = Utils.findRequiredViewAsType(source, R.id.circle_slogan_photo_background, "field 'circleSloganBackground'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCircleSloganActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw here instead of touching
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleSloganPhoto = null;
    target.circleSloganHead = null;
    target.circleSloganTitle = null;
    target.circleSloganSubtitle = null;
    target.circleSloganDesc = null;
    target.circleSloganShare = null;
    target.circleSloganStart = null;
    target.circleSloganBackground = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer call into the activity.
    photoView.setOnClickListener(null);
    photoView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
