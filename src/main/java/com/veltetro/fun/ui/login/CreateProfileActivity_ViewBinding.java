/*
 * Binds CreateProfileActivity's annotated view fields to views found under a given root and
 * attaches click listeners that call its handler methods. The constructor fills seven fields and
 * wires six clickable views, failing if a required id is absent or of the wrong type. unbind
 * undoes it: it nulls the activity's fields, detaches every listener and forgets the target, so
 * calling it a second time throws.
 */
package com.veltetro.fun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CreateProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private CreateProfileActivity target;

  /**
   * Each of these fields holds one clicked view so that unbind can remove its listener later.
   */
  private View view2131231826;

  private View view2131231471;

  private View view2131230807;

  private View view2131231683;

  private View view2131231686;

  private View view2131231526;

  @UiThread
  public CreateProfileActivity_ViewBinding(final CreateProfileActivity target, View source) {
    this.target = target;

    View view;
    // These four views are only fields and take no clicks, so they are looked up and cast in a
    // single step.
    target.touxiangImg = Utils.findRequiredViewAsType(source, R.id.touxiang_img, "field 'touxiangImg'", FCHeadImageView.class);
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'nameInput'", EditText.class);
    target.birthdayText = Utils.findRequiredViewAsType(source, R.id.birthday_text, "field 'birthdayText'", TextView.class);
    target.sexText = Utils.findRequiredViewAsType(source, R.id.sex_text, "field 'sexText'", TextView.class);
    // sex_female is both a field and a click target, so it is found once, cast into the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.sex_female, "field 'sexFemale' and method 'onSexFemaleClicked'");
    target.sexFemale = Utils.castView(view, R.id.sex_female, "field 'sexFemale'", ImageView.class);
    view2131231683 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards to the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexFemaleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_male, "field 'sexMale' and method 'onSexMaleClicked'");
    target.sexMale = Utils.castView(view, R.id.sex_male, "field 'sexMale'", ImageView.class);
    view2131231686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexMaleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.psw_next_step, "field 'pswNextStep' and method 'onPswNextStepClicked'");
    target.pswNextStep = Utils.castView(view, R.id.psw_next_step, "field 'pswNextStep'", TextView.class);
    view2131231526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPswNextStepClicked();
      }
    });
    // page_back has a click handler but no field, so the view is kept only here for later
    // unbinding.
    view = Utils.findRequiredView(source, R.id.page_back, "method 'onPageBackClicked'");
    view2131231471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.touxiang_lay, "method 'onTouxiangLayClicked'");
    view2131231826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouxiangLayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'onBirthdayLayoutClicked'");
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateProfileActivity target = this.target;
    // Calling it again after a successful unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so a later call takes the
    // exception above.
    this.target = null;

    target.touxiangImg = null;
    target.nameInput = null;
    target.birthdayText = null;
    target.sexText = null;
    target.sexFemale = null;
    target.sexMale = null;
    target.pswNextStep = null;

    // Listeners are removed from the stored views, not from the nulled activity fields, which also
    // covers page_back, touxiang_lay and birthday_layout, which have no fields.
    view2131231683.setOnClickListener(null);
    view2131231683 = null;
    view2131231686.setOnClickListener(null);
    view2131231686 = null;
    view2131231526.setOnClickListener(null);
    view2131231526 = null;
    view2131231471.setOnClickListener(null);
    view2131231471 = null;
    view2131231826.setOnClickListener(null);
    view2131231826 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
  }
}
