/*
 * Wires a VerifyMobileActivity to its layout. The constructor looks up each required view by id
 * and stores it in the activity's fields. For ten clickable views it also installs a debounced
 * listener that calls one activity method. The layout holds three ConstraintLayout containers
 * (yanzhengmaPage, phonePage, pswSettingPage), each with its own back and next-step controls.
 * unbind reverses all of this once: it nulls every activity field and detaches the ten listeners,
 * and a later call throws. The constructor must run on the UI thread after inflation, since a
 * missing id or a wrong view type throws there.
 */
package com.veltetro.fun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.ui.view.IdentifyingCodeView;

public class VerifyMobileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind uses null here to detect a repeated
   * call.
   */
  private VerifyMobileActivity target;

  /**
   * This and the nine View fields below keep the clickable views so unbind can remove their
   * listeners after it has already nulled the activity's own fields.
   */
  private View pageBackYanzhengmaView;

  private View resendBtnView;

  private View nextStepYanzhengmaView;

  private View pageBackView;

  private View regionLayView;

  private View nextStepView;

  private View pageBackPswSettingView;

  private View showHidePswView;

  private View pwsReShowHidePswView;

  private View pswNextStepView;

  /**
   * target is final because each anonymous listener captures it and calls back into it. Each
   * clickable view is fetched once with findRequiredView and then cast with castView, so the same
   * View object fills the typed field and receives the listener. The quoted description is only
   * used in the exception message on failure.
   */
  @UiThread
  public VerifyMobileActivity_ViewBinding(final VerifyMobileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.page_back_yanzhengma, "field 'pageBackYanzhengma' and method 'pageBackYanzhengMa'");
    target.pageBackYanzhengma = Utils.castView(view, R.id.page_back_yanzhengma, "field 'pageBackYanzhengma'", ImageView.class);
    pageBackYanzhengmaView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its next
    // posted task, so a quick double tap calls pageBackYanzhengMa only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageBackYanzhengMa();
      }
    });
    // Plain lookups: these views get no listener, so only the typed field is set and nothing is
    // kept for unbind.
    target.textViewYanzhengma = Utils.findRequiredViewAsType(source, R.id.textView_yanzhengma, "field 'textViewYanzhengma'", TextView.class);
    target.yanzhengmaSentTo = Utils.findRequiredViewAsType(source, R.id.yanzhengma_sent_to, "field 'yanzhengmaSentTo'", TextView.class);
    target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", IdentifyingCodeView.class);
    target.captchaLayout = Utils.findRequiredViewAsType(source, R.id.captcha_layout, "field 'captchaLayout'", RelativeLayout.class);
    // resendBtn and nextStepYanzhengma repeat the same three steps: assign the typed field,
    // remember the view for unbind, and attach a listener calling resendCode or
    // yangzhengmaNextStep.
    view = Utils.findRequiredView(source, R.id.resend_btn, "field 'resendBtn' and method 'resendCode'");
    target.resendBtn = Utils.castView(view, R.id.resend_btn, "field 'resendBtn'", TextView.class);
    resendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma' and method 'yangzhengmaNextStep'");
    target.nextStepYanzhengma = Utils.castView(view, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma'", TextView.class);
    nextStepYanzhengmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yangzhengmaNextStep();
      }
    });
    target.yanzhengmaPage = Utils.findRequiredViewAsType(source, R.id.yanzhengma_page, "field 'yanzhengmaPage'", ConstraintLayout.class);
    // The page_back view calls pageBack, a different method from the pageBackYanzhengMa and
    // pageBackPsw handlers, so each back control routes to its own method.
    view = Utils.findRequiredView(source, R.id.page_back, "field 'pageBack' and method 'pageBack'");
    target.pageBack = Utils.castView(view, R.id.page_back, "field 'pageBack'", ImageView.class);
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageBack();
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.regionLabel = Utils.findRequiredViewAsType(source, R.id.region_label, "field 'regionLabel'", TextView.class);
    target.regionText = Utils.findRequiredViewAsType(source, R.id.region_text, "field 'regionText'", TextView.class);
    target.regionView = Utils.findRequiredViewAsType(source, R.id.region_view, "field 'regionView'", ImageView.class);
    // regionLay is bound as a RelativeLayout but is clickable as a whole; its click calls
    // startCountryCode, while regionText and regionView get no listener.
    view = Utils.findRequiredView(source, R.id.region_lay, "field 'regionLay' and method 'startCountryCode'");
    target.regionLay = Utils.castView(view, R.id.region_lay, "field 'regionLay'", RelativeLayout.class);
    regionLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCountryCode();
      }
    });
    // divider1 and divider2 are bound as plain View with no cast, so any view type under those ids
    // is accepted.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.quhao = Utils.findRequiredViewAsType(source, R.id.quhao, "field 'quhao'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.phoneNumberLay = Utils.findRequiredViewAsType(source, R.id.phone_number_lay, "field 'phoneNumberLay'", LinearLayout.class);
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'nextStep'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.phonePage = Utils.findRequiredViewAsType(source, R.id.phone_page, "field 'phonePage'", ConstraintLayout.class);
    // Password controls: two EditText inputs, each paired with an ImageView whose click calls
    // togglePswDisplay or toggleRePswDisplay, plus pswNextStep for moving on.
    view = Utils.findRequiredView(source, R.id.page_back_psw_setting, "field 'pageBackPswSetting' and method 'pageBackPsw'");
    target.pageBackPswSetting = Utils.castView(view, R.id.page_back_psw_setting, "field 'pageBackPswSetting'", ImageView.class);
    pageBackPswSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageBackPsw();
      }
    });
    target.textViewPswSetting = Utils.findRequiredViewAsType(source, R.id.textView_psw_setting, "field 'textViewPswSetting'", TextView.class);
    target.setPswDesc = Utils.findRequiredViewAsType(source, R.id.set_psw_desc, "field 'setPswDesc'", TextView.class);
    target.pwsInput = Utils.findRequiredViewAsType(source, R.id.pws_input, "field 'pwsInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.show_hide_psw, "field 'showHidePsw' and method 'togglePswDisplay'");
    target.showHidePsw = Utils.castView(view, R.id.show_hide_psw, "field 'showHidePsw'", ImageView.class);
    showHidePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePswDisplay();
      }
    });
    target.pswInputLay = Utils.findRequiredViewAsType(source, R.id.psw_input_lay, "field 'pswInputLay'", RelativeLayout.class);
    target.pwsReInput = Utils.findRequiredViewAsType(source, R.id.pws_re_input, "field 'pwsReInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pws_re_show_hide_psw, "field 'pwsReShowHidePsw' and method 'toggleRePswDisplay'");
    target.pwsReShowHidePsw = Utils.castView(view, R.id.pws_re_show_hide_psw, "field 'pwsReShowHidePsw'", ImageView.class);
    pwsReShowHidePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleRePswDisplay();
      }
    });
    target.pswReinputLay = Utils.findRequiredViewAsType(source, R.id.psw_reinput_lay, "field 'pswReinputLay'", RelativeLayout.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.psw_layout, "field 'pswLayout'", LinearLayout.class);
    // This binding attaches no click handler to forgetPswBtn.
    target.forgetPswBtn = Utils.findRequiredViewAsType(source, R.id.forget_psw_btn, "field 'forgetPswBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.psw_next_step, "field 'pswNextStep' and method 'pswNextStep'");
    target.pswNextStep = Utils.castView(view, R.id.psw_next_step, "field 'pswNextStep'", TextView.class);
    pswNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pswNextStep();
      }
    });
    target.pswSettingPage = Utils.findRequiredViewAsType(source, R.id.psw_setting_page, "field 'pswSettingPage'", ConstraintLayout.class);
  }

  /**
   * Call at most once, on the UI thread. The local copy lets the fields be cleared after
   * this.target is set to null, so a second call sees null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    VerifyMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree; activity code that
    // reads them after unbind gets null.
    target.pageBackYanzhengma = null;
    target.textViewYanzhengma = null;
    target.yanzhengmaSentTo = null;
    target.captcha = null;
    target.captchaLayout = null;
    target.resendBtn = null;
    target.nextStepYanzhengma = null;
    target.yanzhengmaPage = null;
    target.pageBack = null;
    target.textView = null;
    target.textView2 = null;
    target.regionLabel = null;
    target.regionText = null;
    target.regionView = null;
    target.regionLay = null;
    target.divider1 = null;
    target.quhao = null;
    target.phoneNumber = null;
    target.phoneNumberLay = null;
    target.divider2 = null;
    target.nextStep = null;
    target.phonePage = null;
    target.pageBackPswSetting = null;
    target.textViewPswSetting = null;
    target.setPswDesc = null;
    target.pwsInput = null;
    target.showHidePsw = null;
    target.pswInputLay = null;
    target.pwsReInput = null;
    target.pwsReShowHidePsw = null;
    target.pswReinputLay = null;
    target.pswLayout = null;
    target.forgetPswBtn = null;
    target.pswNextStep = null;
    target.pswSettingPage = null;

    // Listeners are detached because each one holds target; left in place, a click on a surviving
    // view would still call into the activity after unbind.
    pageBackYanzhengmaView.setOnClickListener(null);
    pageBackYanzhengmaView = null;
    resendBtnView.setOnClickListener(null);
    resendBtnView = null;
    nextStepYanzhengmaView.setOnClickListener(null);
    nextStepYanzhengmaView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
    regionLayView.setOnClickListener(null);
    regionLayView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    pageBackPswSettingView.setOnClickListener(null);
    pageBackPswSettingView = null;
    showHidePswView.setOnClickListener(null);
    showHidePswView = null;
    pwsReShowHidePswView.setOnClickListener(null);
    pwsReShowHidePswView = null;
    pswNextStepView.setOnClickListener(null);
    pswNextStepView = null;
  }
}
