/*
 * Drives a multi-page sign-in screen inside one activity: a start page, a phone-number page, a
 * verification-code page and a password page, switched by toggling visibility while a Stack of
 * views records the path that onBackPressed walks back. Phone sign-in runs nextStep, then
 * sendVerifyCode, whose server status picks either the password page or the code page; verifyCode
 * then leads to password setup, a password reset or bindPhone, and pswNextStep submits the
 * password. Third-party sign-in goes through authHelper to onAuthResult and loginWithPlatform,
 * which either logs in at once or sends the user to the phone page to bind a number. The fields
 * action, phoneNumber, captchaCode, needBind and bindToken carry state between these calls, and
 * each successful login stores user, session and secret, then opens the main activity and finishes
 * this one.
 */
package com.veltetro.fun.ui.login;

import com.veltetro.fun.base.ApiEndpoints;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.model.ClientInfo;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.util.PhoneUtil;
import com.veltetro.fun.data.CountryCode;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.OverdueSession;
import com.veltetro.fun.ui.view.IdentifyingCodeView;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.SnsLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.ThirdAuthManager;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AuthCallback so that third-party authorization results come back through
 * onAuthResult; loading indicators, disposables and status bar colors come from the inherited
 * CCActivity helpers.
 */
public class LoginActivity extends CCActivity implements ThirdAuthManager.AuthCallback {
    @BindView(R.id.phone_number)
    EditText phoneInput;
    @BindView(R.id.user_agreement)
    TextView userAgreement;

    @BindView(R.id.phone_page)
    ConstraintLayout phonePage;
    @BindView(R.id.reg_page)
    ConstraintLayout regPage;
    @BindView(R.id.yanzhengma_page)
    ConstraintLayout yanzhengmaPage;
    @BindView(R.id.resend_btn)
    TextView resendBtn;
    @BindView(R.id.textView_yanzhengma)
    TextView textViewYanzhengma;
    @BindView(R.id.textView_psw_setting)
    TextView textViewPswSetting;
    @BindView(R.id.yanzhengma_sent_to)
    TextView yanzhengmaSentTo;
    @BindView(R.id.captcha)
    IdentifyingCodeView captcha;
    @BindView(R.id.psw_setting_page)
    ConstraintLayout pswSettingPage;
    @BindView(R.id.set_psw_desc)
    TextView setPswDesc;
    @BindView(R.id.pws_input)
    EditText pswInput;
    @BindView(R.id.forget_psw_btn)
    TextView forgetPsw;
    @BindView(R.id.psw_next_step)
    TextView pswNextStep;
    @BindView(R.id.show_hide_psw)
    ImageView showHidePsw;
    @BindView(R.id.quhao)
    TextView quhao;
    @BindView(R.id.region_text)
    TextView regionText;
    @BindView(R.id.next_step)
    TextView nextStep;
    @BindView(R.id.next_step_yanzhengma)
    TextView nextStepYanzhengma;
    @BindView(R.id.captcha_layout)
    RelativeLayout captchaLayout;
    @BindView(R.id.psw_reinput_lay)
    RelativeLayout pswReinputLay;
    @BindView(R.id.pws_re_input)
    EditText pwsReInput;
    @BindView(R.id.pws_re_show_hide_psw)
    ImageView pwsReShowHidePsw;
    @BindView(R.id.login_witg_phone)
    View loginWithPhone;

    /**
     * Set only through setCountry; nextStep reads its getCode to format the number, so it must be
     * non-null before nextStep runs, which onCreate ensures with a default.
     */
    private CountryCode selectedCountry;
    /**
     * Current reveal state of the password field; togglePswDisplay flips it before applying it, so
     * callers set it to true and then call the toggle to force the masked state.
     */
    private boolean pswVisible = false;
    private boolean rePswVisible = false;
    /**
     * Seconds left before the resend button is enabled again; showVerifyCodePage resets it to 60
     * and each timer tick decrements it.
     */
    private int countdownSeconds = 60;
    /**
     * Kept so that showing the code page again can dispose the running countdown instead of
     * starting a second one that would also decrement countdownSeconds.
     */
    private io.reactivex.disposables.Disposable countdownTimer;
    /**
     * Parsed from the "status" value of a successful code request; in the login flow 1 selects the
     * password page.
     */
    private int accountStatus = 0;
    /**
     * Formatted number built by nextStep and reused by every later request (code send, verify,
     * login, reset, bind).
     */
    private String phoneNumber = "";
    /**
     * One of "login", "bind" or "reset"; it changes only after a code send succeeds, and
     * onBackPressed sets it back to "login" when the code page is left.
     */
    private String action = "login";
    /**
     * Last four-character code entered on the code page; pswNextStep sends it with the password
     * and stays empty if no code was entered.
     */
    private String captchaCode = "";
    /**
     * Token from a third-party login that needs a phone number; bindPhone sends it with the
     * verified code.
     */
    private String bindToken = "";
    /**
     * 1 after a third-party login asks for binding, 0 otherwise; nextStep uses it to request a
     * "bind" code instead of a "login" code.
     */
    private int needBind = 0;
    /**
     * Top entry is the visible page; regPage sits at the bottom, and popping it means leaving the
     * activity.
     */
    private Stack<View> pageStack = new Stack<>();


    /**
     * Static, so the value outlives this activity instance; set false for existing accounts in the
     * login flow and true for code-verified new accounts and for phone binding.
     */
    public static boolean isNewUser = false;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Order matters: the layout must be set before the bound views are touched, and the
        // default country must be set before any click can reach nextStep.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);

        // Default country so selectedCountry is never null even if the country picker is never
        // opened.
        setCountry(new CountryCode("CN", "中国", "China", 86));

        AppLog.debug("dev", "login");

        initListeners();

        setTransparentStatusBar();

        setAuthCallback(this);

        // The agreement text is an HTML resource, rendered by Html.fromHtml so its markup shows as
        // styling.
        userAgreement.setText(Html.fromHtml(getString(R.string.user_agreement2)));

        // Seeds the stack so that back from the start page falls through to the default activity
        // behavior.
        pageStack.push(regPage);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, whichever page is showing.
        restoreStatusBarColor();
    }


    @OnClick(2131231941)
    void loginWechat() {

        // When the phone-state permission is missing, only the request (code 1) is made and no
        // login starts on this tap; otherwise startWechatLogin is called.
        if (!Permissions.hasPhoneStatePermission(this)){
            Permissions.requestPhoneStatePermission(this, 1);
        } else
        {
            startWechatLogin();
        }
    }

    /**
     * Sets up the two input listeners; both must be registered once, in onCreate, after the views
     * are bound.
     */
    private void initListeners()
    {
        // Debounced 200 ms on the main thread, so a burst of typing updates the button once after
        // the user pauses.
        addDisposable(RxTextView.textChangeEvents(phoneInput).debounce(200L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent event) {
                // Reads the field itself, so whitespace-only text still enables the button;
                // nextStep trims it and rejects it with a toast.
                nextStep.setEnabled(!TextUtils.isEmpty(phoneInput.getText().toString()));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }));

        captcha.setInputCompleteListener(new IdentifyingCodeView.OnCodeChangeListener() {
            @Override
            public void onCodeAdded() {
                String text = captcha.getTextContent();
                // Auto-submits as soon as exactly four characters are present, using the same rule
                // as yangzhengmaNextStep so typing and the button behave alike.
                if (!TextUtils.isEmpty(text) && text.length() == 4)
                {
                    captchaCode = text;
                    // Uses the current action, which a successful sendVerifyCode has set, so the
                    // code is checked for the flow that requested it.
                    verifyCode(text, action);
                }
            }

            @Override
            public void onCodeRemoved() {

            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.login_witg_phone)
    void loginPhone()
    {
        // Clearing needBind makes nextStep request a "login" code even after an earlier
        // third-party login asked for binding.
        needBind = 0;
        regPage.setVisibility(View.GONE);
        phonePage.setVisibility(View.VISIBLE);
        pageStack.push(phonePage);
        applyStatusBarColor();
        CommonUtils.showKeyboard(LoginActivity.this, phoneInput);
        // Starts each phone login with an empty field; the text listener then disables the next
        // button.
        phoneInput.setText("");

    }

    @SuppressWarnings("unused")
    @OnClick(2131231936)
    void loginWeibo() {

        // Same permission gate as loginWechat, leading to startWeiboLogin.
        if (!Permissions.hasPhoneStatePermission(this)){
            Permissions.requestPhoneStatePermission(this, 1);
        } else
        {
            startWeiboLogin();
        }

    }

    @SuppressWarnings("unused")
    @OnClick(2131231546)
    void loginQQ() {

        // Same permission gate as loginWechat, leading to startQqLogin.
        if (!Permissions.hasPhoneStatePermission(this)){
            Permissions.requestPhoneStatePermission(this, 1);
        } else
        {
            startQqLogin();
        }

    }

    @SuppressWarnings("unused")
    @OnClick(R.id.next_step)
    void nextStep()
    {
        // The number is trimmed, so spaces alone count as empty and produce the toast instead of a
        // request.
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            CommonUtils.showToast(getString(R.string.please_enter_your_phone_number));
            return;
        }
        // Stored before the request so that all later calls use exactly the formatted value, for
        // example a number entered under the default country is formatted with that country's
        // code.
        phoneNumber = PhoneUtil.formatInternational(phone, selectedCountry.getCode());
        // Example: after a third-party login left needBind at 1, this requests a "bind" code;
        // otherwise a "login" code.
        sendVerifyCode(needBind == 0 ? "login" : "bind");
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.next_step_yanzhengma)
    void yangzhengmaNextStep()
    {
        String code = captcha.getTextContent();
        // Manual submit does nothing unless exactly four characters were entered.
        if (!TextUtils.isEmpty(code) && code.length() == 4)
        {
            captchaCode = code;
            verifyCode(code, action);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.psw_next_step)
    void pswNextStep()
    {
        String psw = pswInput.getText().toString();
        // An empty password is ignored without any message.
        if (TextUtils.isEmpty(psw)) return;

        Observable<CommonRsp<CommonLoginData>> o;
        // In reset mode the password and its re-entry must match before resetPassword is called; a
        // mismatch shows a toast and sends nothing.
        if ("reset".equals(action)){
            if (!psw.equals(pwsReInput.getText().toString())){
                CommonUtils.showToast(R.string.psw_not_equal);
                return;
            }
            // Reset returns the same login data as phoneLogin, so a successful reset also signs
            // the user in.
            o = CCApplication.getInstance().getHttpClient().resetPassword(phoneNumber, captchaCode, psw);
        } else
        {
            // Covers both an existing account logging in with a password and a new account whose
            // code was verified; captchaCode carries the code for the latter.
            o = CCApplication.getInstance().getHttpClient().phoneLogin(phoneNumber, captchaCode, psw, ClientInfo.getClientInfo("yingyongbao").toJson());
        }
        addDisposable(o.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp<CommonLoginData>>() {
            @Override
            public void onSuccess(CommonRsp<CommonLoginData> commonRsp) {

                // Code 0 is success: user, session and secret are saved before refreshUser and
                // onLogin run, and finish is called so the login screen is not returned to with
                // back.
                if (commonRsp.getCode() == 0)
                {
                    AppPreferences.saveMyUserInfo(new User(commonRsp.getData().getUser()));
                    AppPreferences.setSession(commonRsp.getData().getSession());
                    AppPreferences.setSecretKey(commonRsp.getData().getSecret());
                    CCApplication.getInstance().refreshUser();
                    CCApplication.getInstance().onLogin();
                    finish();
                    Navigator.startMainActivity(LoginActivity.this);
                } else
                {
                    String msg = commonRsp.getMsg();
                    // A failure code with an empty message leaves the user on the page without
                    // feedback.
                    if (!TextUtils.isEmpty(msg)) CommonUtils.showToast(msg);
                }
            }

            @Override
            public void showError(String des) {
                CommonUtils.showToast(des);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            // onStart shows and onFinish hides the loading indicator, bracketing the request.
            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }
        }));

    }

    @SuppressWarnings("unused")
    @OnClick(2131231471)
    void pageBack()
    {
        // All three on-screen back buttons route to onBackPressed, so they share the stack logic
        // with the system back key.
        onBackPressed();
    }


    @SuppressWarnings("unused")
    @OnClick(2131231473)
    void pageBackYanzhengMa()
    {
        onBackPressed();
    }

    @SuppressWarnings("unused")
    @OnClick(2131231472)
    void pageBackPsw()
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // With an empty stack or with regPage popped the default back behavior runs; otherwise one
        // page is hidden and the new top is shown, e.g. [reg, phone, code] becomes [reg, phone]
        // with the phone page visible.
        if (pageStack.isEmpty())
        {
            super.onBackPressed();
            return;
        }

        View page = pageStack.pop();
        if (page == regPage)
        {
            super.onBackPressed();
        } else
        {

            page.setVisibility(View.GONE);
            // Leaving the password page in reset mode clears both fields, forces them masked and
            // restores the "login" label, so the page does not reopen still in reset state.
            if (page == pswSettingPage && pswReinputLay.getVisibility() == View.VISIBLE)
            {
                pswReinputLay.setVisibility(View.GONE);
                pswInput.setText("");
                // Set to true so the following toggle flips it to false and masks the field.
                pswVisible = true;
                togglePswDisplay();
                pwsReInput.setText("");
                rePswVisible = true;
                toggleRePswDisplay();
                pswNextStep.setText(R.string.login);
            }
            if (page == yanzhengmaPage)
            {
                // Returns the flow to login so a later resend or verify does not reuse a stale
                // "bind" or "reset" action; needBind is left as it is.
                action = "login";
            }
            View pp = pageStack.peek();
            pp.setVisibility(View.VISIBLE);
            // Only the start page gets the restored status bar color, reversing
            // applyStatusBarColor from the phone page.
            if (pp == regPage)
            {
                restoreStatusBarColor();
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.forget_psw_btn)
    void forgetPsw()
    {
        // Reuses the number from nextStep; action becomes "reset" only once the code has been
        // sent.
        sendVerifyCode("reset");
    }

    @SuppressWarnings("unused")
    @OnClick(2131231566)
    void startCountryCode() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        // Request code 1 is what onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.user_agreement)
    void userAgreement() {
        // The agreement page lives under the web base URL.
        Navigator.openWebPage(LoginActivity.this, ApiEndpoints.getWebBaseUrl() + "EULA.html");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick changes the country; cancelling keeps the current selection.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            setCountry((CountryCode) data.getParcelableExtra("countryCode"));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the field and both labels in step; quhao shows the region text and regionText the
     * country name.
     */
    public void setCountry(CountryCode countryCode)
    {
        this.selectedCountry = countryCode;
        quhao.setText(countryCode.getRegion(this));
        regionText.setText(countryCode.getName());
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.resend_btn)
    void resendCode()
    {
        // Resends for the current action; success shows the code page again, which restarts the
        // countdown without pushing the page twice.
        sendVerifyCode(action);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.show_hide_psw)
    void togglePswDisplay()
    {
        // HideReturnsTransformationMethod shows the text plainly while
        // PasswordTransformationMethod masks it; the icon follows the state.
        pswVisible = !pswVisible;
        if (pswVisible)
        {
            pswInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showHidePsw.setImageResource(R.drawable.ic_psw_show);
        } else
        {
            pswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showHidePsw.setImageResource(R.drawable.ic_psw_hide);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.pws_re_show_hide_psw)
    void toggleRePswDisplay()
    {
        // Same toggle as togglePswDisplay, for the re-entry field used only in reset mode.
        rePswVisible = !rePswVisible;
        if (rePswVisible)
        {
            pwsReInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwsReShowHidePsw.setImageResource(R.drawable.ic_psw_show);
        } else
        {
            pwsReInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwsReShowHidePsw.setImageResource(R.drawable.ic_psw_hide);
        }
    }

    /**
     * Binding a handler makes these views clickable, so taps on them are consumed and do nothing.
     */
    @OnClick({2131231500, 2131231942, 2131231528})
    void emptyClick() {
    }

    private void sendVerifyCode(String action)
    {
        // The action is stored once the code has been sent, so resend and verification use the
        // flow that was last requested successfully.
        AppLog.debug("getMessageCode:number:" + phoneNumber);
        // On success the phone page is hidden and the "status" value chooses the next page; on
        // failure the user stays on the current page.
        addDisposable(CCApplication.getInstance().getHttpClient()
                .getMessageCode(phoneNumber, action).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<RawDataRsp>() {
                    @Override
                    public void onSuccess(RawDataRsp o)
                    {
                        if (o.getCode() == 0)
                        {
                            LoginActivity.this.action = action;
                            phonePage.setVisibility(View.GONE);
                            String statusStr = o.getValueByKey("status");
                            // Example in the login flow: status "1" leads to showPswLoginPage with
                            // isNewUser false, any other number to the code page with isNewUser
                            // true.
                            accountStatus = Integer.parseInt(statusStr);
                            if ("login".equals(action))
                            {
                                if (accountStatus == 1)//用户存在，直接密码登录
                                {
                                    showPswLoginPage();
                                    isNewUser = false;
                                } else//否则检验验证码
                                {
                                    isNewUser = true;
                                    showVerifyCodePage();
                                }
                            } else if ("bind".equals(action))
                            {
                                // Binding always needs a verified code, whatever the account
                                // status.
                                showVerifyCodePage();
                            } else if ("reset".equals(action))
                            {
                                // Reset starts from the password page, which is hidden but stays
                                // in the stack under the code page, so back from the code page
                                // returns to it.
                                pswSettingPage.setVisibility(View.GONE);
                                showVerifyCodePage();
                                // Must follow showVerifyCodePage because that method sets its own
                                // title.
                                textViewYanzhengma.setText(R.string.reset_psw);
                            }

                        } else
                        {
                            String msg = o.getMsg();
                            if (!TextUtils.isEmpty(msg)) CommonUtils.showToast(msg);
                        }
                    }

                    @Override
                    public void showError(String des)
                    {
                        CommonUtils.showToast(des);
                    }

                    @Override
                    public void onFinish()
                    {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }
                }));

    }

    /**
     * Password page for an existing account: forgot-password visible, re-entry hidden, button
     * labelled login, field cleared and forced masked.
     */
    private void showPswLoginPage()
    {
        pageStack.push(pswSettingPage);
        pswSettingPage.setVisibility(View.VISIBLE);
        textViewPswSetting.setText(R.string.input_psw);
        forgetPsw.setVisibility(View.VISIBLE);
        pswNextStep.setText(R.string.login);
        pswReinputLay.setVisibility(View.GONE);
        pswInput.setText("");
        pswVisible = true;
        togglePswDisplay();
    }

    /**
     * Password page for a new account after its code was verified: forgot-password hidden and
     * button labelled next step; since action is "login", pswNextStep submits it through
     * phoneLogin.
     */
    private void showSetPswPage()
    {
        pageStack.push(pswSettingPage);
        pswSettingPage.setVisibility(View.VISIBLE);
        textViewPswSetting.setText(R.string.set_psw);
        forgetPsw.setVisibility(View.GONE);
        pswNextStep.setText(R.string.next_step);
        pswReinputLay.setVisibility(View.GONE);
        pswInput.setText("");
        pswVisible = true;
        togglePswDisplay();
    }

    private void showVerifyCodePage()
    {
        // Pushes only when the page is not already on top, so a resend does not stack duplicates
        // and one back press still leaves it.
        if (pageStack.isEmpty() || pageStack.peek() != yanzhengmaPage) pageStack.push(yanzhengmaPage);

        yanzhengmaPage.setVisibility(View.VISIBLE);
        yanzhengmaSentTo.setText(getString(R.string.yanzhengma_sent_to, phoneNumber));
        textViewYanzhengma.setText(R.string.input_yanzhengma);

        countdownSeconds = 60;
        resendBtn.setEnabled(false);
        resendBtn.setTextColor(getColorCompat(R.color.c1));
        resendBtn.setText(getString(R.string.resend2, "" + countdownSeconds));

        // Clears any previously typed digits so a new code starts empty.
        captcha.clearCodes();
        // Only one countdown may decrement countdownSeconds, so the previous timer is disposed
        // first.
        if (countdownTimer != null) countdownTimer.dispose();
        // ticks once per second until the resend button can be used again
        addDisposable(countdownTimer = Flowable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long o) {
                // The first tick comes at once (initial delay 0), so the label goes 60 to 59
                // immediately and reaches 0 on the sixtieth tick, about 59 seconds later.
                countdownSeconds--;
                if (countdownSeconds == 0)
                {
                    // Stops the interval so the count never goes below zero.
                    dispose();
                    resendBtn.setEnabled(true);
                    resendBtn.setText(getString(R.string.resend));
                    resendBtn.setTextColor(getColorCompat(R.color.app_primary_color));
                } else
                {
                    resendBtn.setText(getString(R.string.resend2, "" + countdownSeconds));
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    private void verifyCode(final String code, final String action)
    {
        // On success the next step depends on action; a failure code shows the server message, if
        // any, and keeps the code page.
        addDisposable(CCApplication.getInstance().getHttpClient()
                .verifyMessageCode(phoneNumber, action, code)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver<RawDataRsp>() {
                    @Override
                    public void onSuccess(RawDataRsp o) {

                        if (o.getCode() == 0)
                        {
                            // The code page stays visible for binding: bindPhone finishes the
                            // activity on success and leaves the user on this page otherwise.
                            if (!"bind".equals(action)) yanzhengmaPage.setVisibility(View.GONE);
                            if ("login".equals(action))
                            {
                                showSetPswPage();
                            } else if ("bind".equals(action))
                            {
                                bindPhone(code, bindToken);
                            } else if ("reset".equals(action))
                            {
                                // Reset builds the password page inline rather than through
                                // showSetPswPage, showing the re-entry field and reset label with
                                // both fields cleared and masked; the code page stays in the stack
                                // beneath it.
                                yanzhengmaPage.setVisibility(View.GONE);
                                pswSettingPage.setVisibility(View.VISIBLE);
                                pageStack.push(pswSettingPage);
                                textViewPswSetting.setText(R.string.input_new_psw);
                                pswNextStep.setText(R.string.reset_psw_login);
                                pswReinputLay.setVisibility(View.VISIBLE);
                                forgetPsw.setVisibility(View.GONE);
                                pswInput.setText("");
                                pswVisible = true;
                                togglePswDisplay();
                                pwsReInput.setText("");
                                rePswVisible = true;
                                toggleRePswDisplay();
                            }
                        } else
                        {
                            String msg = o.getMsg();
                            if (!TextUtils.isEmpty(msg)) CommonUtils.showToast(msg);
                        }
                    }

                    @Override
                    public void showError(String des) {
                        CommonUtils.showToast(des);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }
                }));
    }

    private void bindPhone(String code, String bindToken)
    {
        // Marked new before the request is sent, whether or not binding succeeds.
        isNewUser = true;
        addDisposable(CCApplication.getInstance().getHttpClient()
                .bindPhone(phoneNumber, code, bindToken)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver<CommonRsp<CommonLoginData>>() {
                    @Override
                    public void onSuccess(CommonRsp<CommonLoginData> commonRsp) {

                        // Success is saved and completed exactly as in pswNextStep.
                        if (commonRsp.getCode() == 0)
                        {
                            AppPreferences.saveMyUserInfo(new User(commonRsp.getData().getUser()));
                            AppPreferences.setSession(commonRsp.getData().getSession());
                            AppPreferences.setSecretKey(commonRsp.getData().getSecret());
                            CCApplication.getInstance().refreshUser();
                            CCApplication.getInstance().onLogin();
                            finish();
                            Navigator.startMainActivity(LoginActivity.this);
                        } else
                        {
                            String msg = commonRsp.getMsg();
                            if (!TextUtils.isEmpty(msg)) CommonUtils.showToast(msg);
                        }
                    }

                    @Override
                    public void showError(String des) {
                        CommonUtils.showToast(des);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }
                }));
    }

    protected void handleAuthResult(AuthResult authResult) {
        // Successful authorizations go on to the server login; a user cancellation is dropped
        // silently and other results show their description.
        if (authResult.getResultCode() == AuthResult.RESULT_OK) {
            loginWithPlatform(authResult);
        } else if (authResult.getResultCode() != AuthResult.RESULT_USER_CANCELED) {
            showAuthFailedToast(authResult.getResultDescription());
        }
    }


    /**
     * The body is empty, so session-expiry events received while this screen is open have no
     * effect here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession event) {

    }

    @Override
    public void onAuthResult(final AuthResult result) {
        // A null result is ignored.
        if (result != null) {
            handleAuthResult(result);
        }
    }

    private void loginWithPlatform(AuthResult result) {
        Observable<CommonRsp<SnsLoginData>> d =  null;
        // Platform 1 sends an authorization code; platforms 2 and 3 send the open id and access
        // token with an empty extra argument.
        switch (result.getPlatform()){
            case 1: {
                d = CCApplication.getInstance().getHttpClient()
                        .snsLoginByCode(1, 1, result.getCode(), ClientInfo.getClientInfo("yingyongbao").toJson());
            }
            break;
            case 2: {
                d = CCApplication.getInstance().getHttpClient()
                        .snsLoginByToken(2, result.getOpenId(), result.getAccessToken(), "", ClientInfo.getClientInfo("yingyongbao").toJson());
            }
            break;
            case 3:
                d = CCApplication.getInstance().getHttpClient()
                        .snsLoginByToken(3, result.getOpenId(), result.getAccessToken(), "", ClientInfo.getClientInfo("yingyongbao").toJson());
                break;
            default:
                break;
        }

        addDisposable(d.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver<CommonRsp<SnsLoginData>>() {
                    @Override
                    public void onSuccess(CommonRsp<SnsLoginData> commonRsp) {
                        if (commonRsp.getCode() == 0)
                        {
                            // needBind is cleared when phone login is chosen. While it is 1, nextStep
                            // requests "bind" codes, and a verified code goes to bindPhone
                            // together with the bindToken kept here.
                            needBind = commonRsp.getData().getNeed_bind();
                            // Binding reuses the phone page like loginPhone, but keeps needBind
                            // and does not open the keyboard.
                            if (needBind == 1)//需要绑定手机
                            {
                                // Kept for verifyCode, which passes it to bindPhone once the
                                // "bind" code is verified.
                                bindToken = commonRsp.getData().getBind_token();
                                regPage.setVisibility(View.GONE);
                                phonePage.setVisibility(View.VISIBLE);
                                pageStack.push(phonePage);
                                applyStatusBarColor();
                                phoneInput.setText("");
                            } else
                            {
                                // No binding needed: the account is saved and opened the same way
                                // as after a phone login.
                                AppPreferences.saveMyUserInfo(new User(commonRsp.getData().getUser()));
                                AppPreferences.setSession(commonRsp.getData().getSession());
                                AppPreferences.setSecretKey(commonRsp.getData().getSecret());
                                CCApplication.getInstance().refreshUser();
                                CCApplication.getInstance().onLogin();
                                finish();
                                Navigator.startMainActivity(LoginActivity.this);
                            }
                        } else
                        {
                            String msg = commonRsp.getMsg();
                            if (!TextUtils.isEmpty(msg)) CommonUtils.showToast(msg);
                        }
                    }

                    @Override
                    public void showError(String des) {
                        CommonUtils.showToast(des);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }
                }));
    }

    protected void startWechatLogin(){
        // Checks that the app is installed before starting authorization and shows a toast
        // otherwise.
        if (!AppUtils.isWeChatInstalled(this)) {
            CommonUtils.showToast(R.string.third_login_uninstall_weixin);
        } else {
            authHelper.startLogin(AuthResult.WEIXIN);
        }
    }

    protected void startQqLogin() {
        // No install check here; authorization starts directly and its result arrives through
        // onAuthResult.
        authHelper.startLogin(AuthResult.QQ);
    }

    protected void startWeiboLogin() {
        // Same as startQqLogin, for the third platform.
        authHelper.startLogin(AuthResult.SINA);
    }


}
