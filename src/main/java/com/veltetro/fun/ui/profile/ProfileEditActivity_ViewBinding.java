/*
 * Binds thirteen view fields of ProfileEditActivity. Six rows (head, name, gender, birthday,
 * district, signature) also get a DebouncingOnClickListener that calls the matching activity
 * handler. Those six views are also kept in this binding's own fields. That way unbind, after
 * nulling the activity's fields, can still reach each view to remove its listener.
 */
package com.veltetro.fun.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.veltetro.fun.R;
import com.veltetro.fun.base.view.SettingItemView;
import com.veltetro.pictureservice.view.FCHeadImageView;

/**
 * Binds the profile editor rows of ProfileEditActivity and their click handlers. unbind() may run only once.
 */
public class ProfileEditActivity_ViewBinding implements Unbinder {
  private ProfileEditActivity target;

  /**
   * Kept here because the activity's fields are nulled first in unbind, and the listeners still
   * have to be removed from these views afterwards.
   */
  private View userHeadLayView;
  private View nameView;
  private View genderView;
  private View districtView;
  private View signatureLayView;
  private View birthdayView;

  @UiThread
  public ProfileEditActivity_ViewBinding(ProfileEditActivity target, View source) {
    this.target = target;

    // Reused as the temporary for each clickable row.
    View view;
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    // Looked up without a type check because the field is a plain View.
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    target.settingRightIcon = Utils.findRequiredViewAsType(source, R.id.setting_right_icon, "field 'settingRightIcon'", ImageView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    // The error text names both the field and the handler, so a missing id points at both.
    view = Utils.findRequiredView(source, R.id.user_head_lay, "field 'userHeadLay' and method 'onUserHeadLayClicked'");
    // castView throws if the view found is not a ConstraintLayout.
    target.userHeadLay = Utils.castView(view, R.id.user_head_lay, "field 'userHeadLay'", ConstraintLayout.class);
    userHeadLayView = view;
    // ButterKnife's debouncing listener drops a quick repeat tap, so the handler isn't called
    // twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the activity captured from the constructor parameter, not this.target.
        target.onUserHeadLayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'onNameClicked'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", SettingItemView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender, "field 'gender' and method 'onGenderClicked'");
    target.gender = Utils.castView(view, R.id.gender, "field 'gender'", SettingItemView.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderClicked();
      }
    });
    // Birthday is bound before district. The order of lookups has no effect beyond which failure
    // is reported first.
    view = Utils.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'onBirthdayLayoutClicked'");
    target.birthday = Utils.castView(view, R.id.birthday, "field 'birthday'", SettingItemView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.district, "field 'district' and method 'onDistrictClicked'");
    target.district = Utils.castView(view, R.id.district, "field 'district'", SettingItemView.class);
    districtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDistrictClicked();
      }
    });
    // Not clickable itself; taps go to its parent row signatureLay, bound next.
    target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signature_lay, "field 'signatureLay' and method 'onSignatureLayClicked'");
    target.signatureLay = Utils.castView(view, R.id.signature_lay, "field 'signatureLay'", LinearLayout.class);
    signatureLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureLayClicked();
      }
    });
    // Plain layout groups with no handlers.
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
    target.setting2 = Utils.findRequiredViewAsType(source, R.id.setting_2, "field 'setting2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same thirteen fields the constructor set.
    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.settingRightIcon = null;
    target.userHead = null;
    target.userHeadLay = null;
    target.name = null;
    target.gender = null;
    target.birthday = null;
    target.district = null;
    target.signatureText = null;
    target.signatureLay = null;
    target.setting1 = null;
    target.setting2 = null;

    // Removing each listener breaks the view's hold on the activity captured in it. The reference
    // is then dropped.
    userHeadLayView.setOnClickListener(null);
    userHeadLayView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    districtView.setOnClickListener(null);
    districtView = null;
    signatureLayView.setOnClickListener(null);
    signatureLayView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
  }
}
