/*
 * Connects the EditCircleInfoActivity fields and handlers to the views of its layout. The
 * constructor looks up each view by id, assigns it to the activity field and attaches listeners:
 * after-text watchers on the two edit fields and debounced click listeners on the clear icon and
 * save button. It keeps its own references to those views and listeners so that unbind can detach
 * them and clear every field. unbind can run only once per binding.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;

public class EditCircleInfoActivity_ViewBinding implements Unbinder {
  private EditCircleInfoActivity target;

  /**
   * Each view is kept with its watcher so that unbind removes the exact watcher that was added.
   */
  private View descEdittextView;

  private TextWatcher descEdittextWatcher;

  private View nameEdittextView;

  private TextWatcher nameEdittextWatcher;

  private View clearView;

  private View saveView;

  @UiThread
  public EditCircleInfoActivity_ViewBinding(final EditCircleInfoActivity target, View source) {
    this.target = target;

    View view;
    // Utils throws an IllegalStateException naming the field when an id is missing from the layout
    // or the view has the wrong type, so every one of these views has to exist in
    // activity_edit_info.
    target.editInfoToolbar = Utils.findRequiredViewAsType(source, R.id.edit_info_toolbar, "field 'editInfoToolbar'", Toolbar.class);
    target.editInfoTitle = Utils.findRequiredViewAsType(source, R.id.edit_info_title, "field 'editInfoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_info_edittext, "field 'editDescEdittext' and method 'AfterDescTextChangedEvent'");
    target.editDescEdittext = Utils.castView(view, R.id.edit_info_edittext, "field 'editDescEdittext'", MaxLengthAlertEditText.class);
    descEdittextView = view;
    // Only afterTextChanged is forwarded; the activity reads the whole text again there, so it
    // needs no change range.
    descEdittextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.AfterDescTextChangedEvent();
      }
    };
    ((TextView) view).addTextChangedListener(descEdittextWatcher);
    target.editInfoLayoutMode1 = Utils.findRequiredViewAsType(source, R.id.edit_info_layout_mode1, "field 'editInfoLayoutMode1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_info_mode2_edittext, "field 'editNameEdittext' and method 'AfterNameTextChangedEvent'");
    target.editNameEdittext = Utils.castView(view, R.id.edit_info_mode2_edittext, "field 'editNameEdittext'", MaxLengthAlertEditText.class);
    nameEdittextView = view;
    nameEdittextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.AfterNameTextChangedEvent();
      }
    };
    ((TextView) view).addTextChangedListener(nameEdittextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_info_mode2_clear, "field 'editInfoMode2Clear' and method 'clearEdittextEvent'");
    target.editInfoMode2Clear = Utils.castView(view, R.id.edit_info_mode2_clear, "field 'editInfoMode2Clear'", ImageView.class);
    clearView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so taps landing in that window run clearEdittextEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEdittextEvent();
      }
    });
    target.editInfoLayoutMode2 = Utils.findRequiredViewAsType(source, R.id.edit_info_layout_mode2, "field 'editInfoLayoutMode2'", RelativeLayout.class);
    target.editInfoToolbarTitle = Utils.findRequiredViewAsType(source, R.id.edit_info_toolbar_title, "field 'editInfoToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_info_toolbar_save, "field 'editInfoToolbarSave' and method 'saveEdittextEvent'");
    target.editInfoToolbarSave = Utils.castView(view, R.id.edit_info_toolbar_save, "field 'editInfoToolbarSave'", TextView.class);
    saveView = view;
    // The same debouncing collapses save taps that land before the re-enable into one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveEdittextEvent();
      }
    });
    target.editInfoEdittextClear = Utils.findRequiredViewAsType(source, R.id.edit_info_edittext_clear, "field 'editInfoEdittextClear'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCircleInfoActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editInfoToolbar = null;
    target.editInfoTitle = null;
    target.editDescEdittext = null;
    target.editInfoLayoutMode1 = null;
    target.editNameEdittext = null;
    target.editInfoMode2Clear = null;
    target.editInfoLayoutMode2 = null;
    target.editInfoToolbarTitle = null;
    target.editInfoToolbarSave = null;
    target.editInfoEdittextClear = null;

    ((TextView) descEdittextView).removeTextChangedListener(descEdittextWatcher);
    descEdittextWatcher = null;
    descEdittextView = null;
    ((TextView) nameEdittextView).removeTextChangedListener(nameEdittextWatcher);
    nameEdittextWatcher = null;
    nameEdittextView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
