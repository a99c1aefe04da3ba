/*
 * Connects the party-creation screen's views to its activity. Each view is looked up by id in the
 * source hierarchy and stored in the activity's field; where the activity has a handler, the view
 * also gets a listener that calls it. Clicks go through debounced click listeners, while the name
 * and intro fields get text watchers that call the activity after every change. Every view that
 * receives a listener is kept here, along with its watcher, so unbind can detach exactly those
 * instances after clearing the activity's fields. unbind may run only once.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CreatePartyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to reject a second call.
   */
  private CreatePartyActivity target;

  private View headView;
  private View nameView;
  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher nameWatcher;
  private View introView;
  private TextWatcher introWatcher;
  private View noticeImgView;
  private View noticeView;
  private View doneView;
  private View leftView;

  @UiThread
  public CreatePartyActivity_ViewBinding(CreatePartyActivity target, View source) {
    this.target = target;

    View view;
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // The divider is bound as a plain View through findRequiredView, with no cast to a narrower
    // type.
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    view = Utils.findRequiredView(source, R.id.create_party_head, "field 'createPartyHead' and method 'creatPartyHeadEvent'");
    target.createPartyHead = Utils.castView(view, R.id.create_party_head, "field 'createPartyHead'", FCHeadImageView.class);
    headView = view;
    // Debouncing drops a tap that arrives while another is being handled, so a quick double tap
    // triggers one permission request or picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.creatPartyHeadEvent();
      }
    });
    target.createPartyHeadDesc = Utils.findRequiredViewAsType(source, R.id.create_party_head_desc, "field 'createPartyHeadDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_party_name_editext, "field 'createPartyNameEditext' and method 'nameEditEvent'");
    target.createPartyNameEditext = Utils.castView(view, R.id.create_party_name_editext, "field 'createPartyNameEditext'", EditText.class);
    nameView = view;
    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Only this callback forwards to the activity, matching the after-text-changed binding; the
      // other two are empty because TextWatcher requires them. nameEditEvent then re-checks the
      // done button.
      @Override
      public void afterTextChanged(Editable s) {
        target.nameEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
    view = Utils.findRequiredView(source, R.id.create_party_intro_editext, "field 'createPartyIntroEditext' and method 'infoEditEvent'");
    target.createPartyIntroEditext = Utils.castView(view, R.id.create_party_intro_editext, "field 'createPartyIntroEditext'", EditText.class);
    introView = view;
    introWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Same pattern as the name field, so edits to the intro also re-evaluate the done button.
        target.infoEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(introWatcher);
    view = Utils.findRequiredView(source, R.id.create_party_notice_img, "field 'createPartyNoticeImg' and method 'setNoticeFlag'");
    target.createPartyNoticeImg = Utils.castView(view, R.id.create_party_notice_img, "field 'createPartyNoticeImg'", ImageView.class);
    noticeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNoticeFlag();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_party_notice, "field 'createPartyNotice' and method 'startNotifyH5'");
    target.createPartyNotice = Utils.castView(view, R.id.create_party_notice, "field 'createPartyNotice'", TextView.class);
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNotifyH5();
      }
    });
    target.createPartyNoticeLayout = Utils.findRequiredViewAsType(source, R.id.create_party_notice_layout, "field 'createPartyNoticeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.create_party_done, "field 'createPartyDone' and method 'createPartyEvent'");
    target.createPartyDone = Utils.castView(view, R.id.create_party_done, "field 'createPartyDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createPartyEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_left, "field 'commonToolbarLeft' and method 'outEvent'");
    target.commonToolbarLeft = Utils.castView(view, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePartyActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity holds no views after unbinding.
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.createPartyHead = null;
    target.createPartyHeadDesc = null;
    target.createPartyNameEditext = null;
    target.createPartyIntroEditext = null;
    target.createPartyNoticeImg = null;
    target.createPartyNotice = null;
    target.createPartyNoticeLayout = null;
    target.createPartyDone = null;
    target.commonToolbarLeft = null;

    // Each listener is removed through the saved view before that reference is dropped, because
    // afterwards the view could no longer be reached.
    headView.setOnClickListener(null);
    headView = null;
    ((TextView) nameView).removeTextChangedListener(nameWatcher);
    // The saved watchers were removed from their views just above. Nulling them and the views
    // releases the anonymous classes that capture target.
    nameWatcher = null;
    nameView = null;
    ((TextView) introView).removeTextChangedListener(introWatcher);
    introWatcher = null;
    introView = null;
    noticeImgView.setOnClickListener(null);
    noticeImgView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    leftView.setOnClickListener(null);
    leftView = null;
  }
}
