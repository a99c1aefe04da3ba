/*
 * Finds each view of LoginActivity by id under an inflated root and stores it in the activity's
 * matching field. Clickable views also get a debouncing listener that forwards to one activity
 * method, and the binding keeps its own reference to each of them. Some of these views have no
 * field in the activity: the social login buttons, the three back buttons and the region row. The
 * constructor must run on the UI thread after the layout exists. unbind() then clears both the
 * activity fields and the listeners, and it may be called only once.
 */
package com.veltetro.fun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.ui.view.IdentifyingCodeView;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which treats null as the already-cleared marker
     * and refuses a second call.
     */
    private LoginActivity target;

    /**
     * Each view that gets a click listener is held here so unbind() can detach it; for the
     * click-only views further down this is the only reference this class keeps.
     */
    private View loginWithPhoneView;
    private View phonePageView;
    private View yanzhengmaPageView;
    private View pswSettingPageView;
    private View resendBtnView;
    private View nextStepView;
    private View forgetPswView;
    private View nextStepYanzhengmaView;
    private View showHidePswView;
    private View pswNextStepView;
    private View userAgreementView;
    private View pwsReShowHidePswView;
    private View wxLoginView;
    private View weiboLoginView;
    private View qqLoginView;
    private View pageBackView;
    private View pageBackYanzhengMaView;
    private View pageBackPswView;
    private View regionLayView;

    /**
     * Every id below must exist under source: findRequiredView and findRequiredViewAsType throw
     * IllegalStateException with the quoted description when one is missing. The layout and this
     * binding therefore have to change together.
     */
    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // Reused for every clickable id: it is found untyped, cast where the activity wants a
        // typed field, kept in a local field for unbind(), and then given its listener.
        View view;
        // loginWithPhone is a plain View in the activity, so no cast step is needed before the
        // listener is attached.
        view = Utils.findRequiredView(source, R.id.login_witg_phone, "field 'loginWithPhone' and method 'loginPhone'");
        target.loginWithPhone = view;
        loginWithPhoneView = view;
        // ButterKnife's DebouncingOnClickListener filters out rapid repeat clicks and then calls
        // doClick, which only forwards to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginPhone();
            }
        });
        target.regionText = Utils.findRequiredViewAsType(source, R.id.region_text, "field 'regionText'", TextView.class);
        target.quhao = Utils.findRequiredViewAsType(source, R.id.quhao, "field 'quhao'", TextView.class);
        target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneInput'", EditText.class);
        target.pswInput = Utils.findRequiredViewAsType(source, R.id.pws_input, "field 'pswInput'", EditText.class);
        target.regPage = Utils.findRequiredViewAsType(source, R.id.reg_page, "field 'regPage'", ConstraintLayout.class);
        // All three page containers forward to the same emptyClick method. Setting a listener also
        // makes each container clickable, so taps on blank page area are consumed by the
        // container.
        view = Utils.findRequiredView(source, R.id.phone_page, "field 'phonePage' and method 'emptyClick'");
        // castView checks the already-found view against ConstraintLayout and throws with the
        // field description if the class differs; the untyped view is what gets the listener.
        target.phonePage = Utils.castView(view, R.id.phone_page, "field 'phonePage'", ConstraintLayout.class);
        phonePageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.emptyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.yanzhengma_page, "field 'yanzhengmaPage' and method 'emptyClick'");
        target.yanzhengmaPage = Utils.castView(view, R.id.yanzhengma_page, "field 'yanzhengmaPage'", ConstraintLayout.class);
        yanzhengmaPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.emptyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.psw_setting_page, "field 'pswSettingPage' and method 'emptyClick'");
        target.pswSettingPage = Utils.castView(view, R.id.psw_setting_page, "field 'pswSettingPage'", ConstraintLayout.class);
        pswSettingPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.emptyClick();
            }
        });
        target.yanzhengmaSentTo = Utils.findRequiredViewAsType(source, R.id.yanzhengma_sent_to, "field 'yanzhengmaSentTo'", TextView.class);
        // resendBtn, nextStep and forgetPsw follow the same pattern: a typed TextView field for
        // the activity plus a listener calling the method of the same purpose.
        view = Utils.findRequiredView(source, R.id.resend_btn, "field 'resendBtn' and method 'resendCode'");
        target.resendBtn = Utils.castView(view, R.id.resend_btn, "field 'resendBtn'", TextView.class);
        resendBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resendCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'nextStep'");
        target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
        nextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextStep();
            }
        });
        target.textViewYanzhengma = Utils.findRequiredViewAsType(source, R.id.textView_yanzhengma, "field 'textViewYanzhengma'", TextView.class);
        view = Utils.findRequiredView(source, R.id.forget_psw_btn, "field 'forgetPsw' and method 'forgetPsw'");
        target.forgetPsw = Utils.castView(view, R.id.forget_psw_btn, "field 'forgetPsw'", TextView.class);
        forgetPswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetPsw();
            }
        });
        // captcha and captchaLayout are bound for reading only, so they get no listener and no
        // local reference.
        target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", IdentifyingCodeView.class);
        target.captchaLayout = Utils.findRequiredViewAsType(source, R.id.captcha_layout, "field 'captchaLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma' and method 'yangzhengmaNextStep'");
        target.nextStepYanzhengma = Utils.castView(view, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma'", TextView.class);
        nextStepYanzhengmaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.yangzhengmaNextStep();
            }
        });
        target.textViewPswSetting = Utils.findRequiredViewAsType(source, R.id.textView_psw_setting, "field 'textViewPswSetting'", TextView.class);
        target.setPswDesc = Utils.findRequiredViewAsType(source, R.id.set_psw_desc, "field 'setPswDesc'", TextView.class);
        // The two password fields each have their own eye icon, routed to separate toggle methods
        // (togglePswDisplay here, toggleRePswDisplay below).
        view = Utils.findRequiredView(source, R.id.show_hide_psw, "field 'showHidePsw' and method 'togglePswDisplay'");
        target.showHidePsw = Utils.castView(view, R.id.show_hide_psw, "field 'showHidePsw'", ImageView.class);
        showHidePswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.togglePswDisplay();
            }
        });
        view = Utils.findRequiredView(source, R.id.psw_next_step, "field 'pswNextStep' and method 'pswNextStep'");
        target.pswNextStep = Utils.castView(view, R.id.psw_next_step, "field 'pswNextStep'", TextView.class);
        pswNextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pswNextStep();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'userAgreement'");
        target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userAgreement();
            }
        });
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
        // From here on, views are bound only for clicks: the description names just a method, the
        // activity gets no field, and the local reference is the only handle unbind() has.
        view = Utils.findRequiredView(source, R.id.wx_login, "method 'loginWechat'");
        wxLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.weibo_login, "method 'loginWeibo'");
        weiboLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginWeibo();
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_login, "method 'loginQQ'");
        qqLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginQQ();
            }
        });
        // Each page has its own back button routed to a distinct activity method, so going back
        // can depend on which page is showing.
        view = Utils.findRequiredView(source, R.id.page_back, "method 'pageBack'");
        pageBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pageBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.page_back_yanzhengma, "method 'pageBackYanzhengMa'");
        pageBackYanzhengMaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pageBackYanzhengMa();
            }
        });
        view = Utils.findRequiredView(source, R.id.page_back_psw_setting, "method 'pageBackPsw'");
        pageBackPswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pageBackPsw();
            }
        });
        // The region row is clickable as a whole and starts country-code selection; regionText and
        // quhao above are the labels inside it that the activity updates.
        view = Utils.findRequiredView(source, R.id.region_lay, "method 'startCountryCode'");
        regionLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startCountryCode();
            }
        });
    }

    /**
     * target is read and nulled first, so a second call throws IllegalStateException before
     * anything is touched. After that, the activity fields are cleared, then every stored listener
     * is detached.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the fields this binding assigned are cleared here; the click-only views have no
        // activity field and are handled in the listener block below.
        target.loginWithPhone = null;
        target.regionText = null;
        target.quhao = null;
        target.phoneInput = null;
        target.pswInput = null;
        target.regPage = null;
        target.phonePage = null;
        target.yanzhengmaPage = null;
        target.pswSettingPage = null;
        target.yanzhengmaSentTo = null;
        target.resendBtn = null;
        target.nextStep = null;
        target.textViewYanzhengma = null;
        target.forgetPsw = null;
        target.captcha = null;
        target.captchaLayout = null;
        target.nextStepYanzhengma = null;
        target.textViewPswSetting = null;
        target.setPswDesc = null;
        target.showHidePsw = null;
        target.pswNextStep = null;
        target.userAgreement = null;
        target.pwsReInput = null;
        target.pwsReShowHidePsw = null;
        target.pswReinputLay = null;

        // The anonymous listeners capture target, so detaching them stops the views from keeping
        // the activity reachable after unbind.
        loginWithPhoneView.setOnClickListener(null);
        loginWithPhoneView = null;
        phonePageView.setOnClickListener(null);
        phonePageView = null;
        yanzhengmaPageView.setOnClickListener(null);
        yanzhengmaPageView = null;
        pswSettingPageView.setOnClickListener(null);
        pswSettingPageView = null;
        resendBtnView.setOnClickListener(null);
        resendBtnView = null;
        nextStepView.setOnClickListener(null);
        nextStepView = null;
        forgetPswView.setOnClickListener(null);
        forgetPswView = null;
        nextStepYanzhengmaView.setOnClickListener(null);
        nextStepYanzhengmaView = null;
        showHidePswView.setOnClickListener(null);
        showHidePswView = null;
        pswNextStepView.setOnClickListener(null);
        pswNextStepView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        pwsReShowHidePswView.setOnClickListener(null);
        pwsReShowHidePswView = null;
        wxLoginView.setOnClickListener(null);
        wxLoginView = null;
        weiboLoginView.setOnClickListener(null);
        weiboLoginView = null;
        qqLoginView.setOnClickListener(null);
        qqLoginView = null;
        pageBackView.setOnClickListener(null);
        pageBackView = null;
        pageBackYanzhengMaView.setOnClickListener(null);
        pageBackYanzhengMaView = null;
        pageBackPswView.setOnClickListener(null);
        pageBackPswView = null;
        regionLayView.setOnClickListener(null);
        regionLayView = null;
    }
}
