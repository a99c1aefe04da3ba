/*
 * Walks the signed-in user through a code-checked account change on one screen with three pages: a
 * code page, a new-phone page and a password page. Only one page is visible at a time. The mode
 * string from the launching intent picks the path. In "unbind", a code sent to the current mobile
 * is checked, then a new number is asked for, a "bind" code for it is sent and checked, and bind
 * is called with both codes. In "reset", the checked code goes with a new password to
 * resetPassword. The fields fullPhone, actionType, unbindCode and resetCode carry data between
 * steps, while countdown and canResend, driven by a one-second interval, control when a code may
 * be resent.
 */
package com.veltetro.fun.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.ExtraKeys;
import com.veltetro.fun.util.PhoneUtil;
import com.veltetro.fun.data.CountryCode;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.AccountRefreshEvent;
import com.veltetro.fun.ui.login.CountryCodeActivity;
import com.veltetro.fun.ui.view.IdentifyingCodeView;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

public class VerifyMobileActivity extends CCActivity {
    @BindView(R.id.yanzhengma_page)
    ConstraintLayout yanzhengmaPage;
    @BindView(R.id.page_back)
    ImageView pageBack;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.yanzhengma_sent_to)
    TextView yanzhengmaSentTo;
    @BindView(R.id.captcha)
    IdentifyingCodeView captcha;
    @BindView(R.id.resend_btn)
    TextView resendBtn;
    @BindView(R.id.next_step_yanzhengma)
    TextView nextStepYanzhengma;
    @BindView(R.id.page_back_yanzhengma)
    ImageView pageBackYanzhengma;
    @BindView(R.id.textView_yanzhengma)
    TextView textViewYanzhengma;
    @BindView(R.id.phone_number_lay)
    LinearLayout phoneNumberLay;
    @BindView(R.id.phone_page)
    ConstraintLayout phonePage;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.quhao)
    TextView quhao;
    @BindView(R.id.captcha_layout)
    RelativeLayout captchaLayout;
    @BindView(R.id.next_step)
    TextView nextStep;
    @BindView(R.id.psw_setting_page)
    ConstraintLayout pswSettingPage;
    @BindView(R.id.page_back_psw_setting)
    ImageView pageBackPswSetting;
    @BindView(R.id.pws_input)
    EditText pwsInput;
    @BindView(R.id.show_hide_psw)
    ImageView showHidePsw;
    @BindView(R.id.psw_input_lay)
    RelativeLayout pswInputLay;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.pws_re_input)
    EditText pwsReInput;
    @BindView(R.id.pws_re_show_hide_psw)
    ImageView pwsReShowHidePsw;
    @BindView(R.id.psw_reinput_lay)
    RelativeLayout pswReinputLay;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.textView_psw_setting)
    TextView textViewPswSetting;
    @BindView(R.id.set_psw_desc)
    TextView setPswDesc;
    @BindView(R.id.psw_layout)
    LinearLayout pswLayout;
    @BindView(R.id.psw_next_step)
    TextView pswNextStep;
    @BindView(R.id.forget_psw_btn)
    TextView forgetPswBtn;
    @BindView(R.id.region_view)
    ImageView regionView;
    @BindView(R.id.region_label)
    TextView regionLabel;
    @BindView(R.id.region_text)
    TextView regionText;
    @BindView(R.id.region_lay)
    RelativeLayout regionLay;
    /**
     * Current server mode, compared by verifyCode against "unbind", "bind" and "reset". It is sent
     * with every code request and check, and nextStep switches it to "bind" once a new number has
     * been entered.
     */
    private String actionType;

    /**
     * Seconds left before a resend is allowed. showCodeStep and resendCode set it back to 60, each
     * tick subtracts one, and the resend button turns active when it reaches 0.
     */
    private int countdown = 60;
    /**
     * Receives the interval ticks. It disposes itself when the count reaches zero, so resendCode
     * has to build a new one instead of reusing it.
     */
    private DisposableSubscriber<Long> countdownObserver;
    /**
     * Handle of the running interval. It is the same object as countdownObserver, because
     * subscribeWith returns the subscriber it was given.
     */
    private DisposableSubscriber<Long> countdownSubscription;

    /**
     * Number that every code, bind and reset request targets. It holds the user's own mobile until
     * nextStep replaces it with the new number in international form.
     */
    private String fullPhone;
    private User user;

    /**
     * False while a countdown is running. It becomes true only after a countdown has reached zero
     * and disposed itself, and nextStep and resendCode use it to tell whether a timer is still
     * live.
     */
    private boolean canResend;
    /**
     * Region chosen on the phone page; its numeric code is passed to PhoneUtil.formatInternational
     * in nextStep.
     */
    private CountryCode selectedCountry;
    private boolean pswVisible = false;
    private boolean rePswVisible = false;
    /**
     * Code checked in "reset" mode, later sent to resetPassword together with the new password.
     */
    private String resetCode;
    /**
     * Code checked for the old number in "unbind" mode, later sent to bind together with the new
     * number's code.
     */
    private String unbindCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        ButterKnife.bind(this);
        // The user must be loaded before initListeners, because showCodeStep reads the user's
        // mobile.
        user = CCApplication.getApp().getUser2();
        initListeners();
        // Runs after the listeners are set up, so the timer and code page already exist when the
        // first request goes out.
        sendFirstCode();
    }

    private void sendFirstCode() {
        // This reads the mode and sends the first code as soon as the screen
        // opens.
        actionType = getIntent().getStringExtra(ExtraKeys.userAccountModeKey);
        // fullPhone is still empty here, so requestCode falls back to the user's current mobile.
        requestCode(actionType);
        addDisposable(countdownSubscription);
    }

    private void initListeners() {
        // Each tick runs on the main thread after showCodeStep has set countdown to 60. The first
        // tick shows 59, and the 60th tick (emitted about 59 seconds in) brings it to 0, which
        // stops the timer and turns the resend button active and colored.
        countdownObserver = new DisposableSubscriber() {
            @Override
            public void onNext(Object o) {
                tick((Long) o);
            }

            public void tick(Long aLong) {
                AppLog.error("jdoe at sign >>> onNext()" + countdown);
                countdown--;
                canResend = false;
                if (countdown == 0) {
                    dispose();
                    canResend = true;
                    resendBtn.setEnabled(true);
                    resendBtn.setText(getString(R.string.resend));
                    resendBtn.setTextColor(getColorCompat(R.color.app_primary_color));
                } else {
                    resendBtn.setText(getString(R.string.resend2, "" + countdown));
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        // Starts ticking at once; interval emits 0, 1, 2 and so on, and only the arrival matters,
        // not the value.
        countdownSubscription = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(countdownObserver);
        // The code page is always the first page shown, addressed to the current mobile.
        showCodeStep(user.getMobile());
        captcha.setInputCompleteListener(new IdentifyingCodeView.OnCodeChangeListener() {
            @Override
            public void onCodeAdded() {
                // Code input is ignored while no mode is known.
                if (TextUtils.isEmpty(actionType)) {
                    return;
                }
                String code = captcha.getTextContent();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                // Only a code of exactly 4 characters turns the next button on; shorter input
                // leaves it as showCodeStep set it, disabled.
                if (code.length() == 4) {
                    nextStepYanzhengma.setEnabled(true);
                    nextStepYanzhengma.setClickable(true);
                }
            }

            @Override
            public void onCodeRemoved() {

            }
        });
        // Turns the phone page's next button on 200 ms after typing stops, whenever the field is
        // not empty. nextStep checks the trimmed text again, so input made only of spaces passes
        // here but is rejected there.
        addDisposable(RxTextView.textChangeEvents(phoneNumber).debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        tick((TextViewTextChangeEvent) o);
                    }

                    public void tick(TextViewTextChangeEvent event) {
                        nextStep.setEnabled(!TextUtils.isEmpty(phoneNumber.getText().toString()));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Shows the code page and clears it for a fresh code sent to mobile, which is displayed
     * masked. Setting countdown back to 60 restarts a timer that is still running; a timer that
     * already finished stays disposed until resendCode makes a new one.
     */
    private void showCodeStep(String mobile) {
        // In "bind" mode, checking the code is the last step, so the button is labeled as a
        // confirmation.
        if (!TextUtils.isEmpty(actionType) && actionType.equals("bind")) {
            nextStepYanzhengma.setText(R.string.ok);
        }
        yanzhengmaPage.setVisibility(View.VISIBLE);
        phonePage.setVisibility(View.GONE);
        pswSettingPage.setVisibility(View.GONE);

        // Kept off until the code listener sees 4 characters.
        nextStepYanzhengma.setEnabled(false);
        nextStepYanzhengma.setClickable(false);
        captcha.clearCodes();
        yanzhengmaSentTo.setText(getString(R.string.yanzhengma_sent_to, PhoneUtil.maskPhoneNumber(mobile)));
        textViewYanzhengma.setText(R.string.input_yanzhengma);
        countdown = 60;
        resendBtn.setEnabled(false);
        resendBtn.setTextColor(getColorCompat(R.color.c1));
        resendBtn.setText(getString(R.string.resend2, "" + countdown));

        addDisposable(countdownSubscription);
    }

    /**
     * Asks the server to send a code of the given type to fullPhone, and stores that type so the
     * later check uses the same one. A nonzero response code shows the server message as a toast
     * when there is one, and a loading indicator covers the request.
     */
    private void requestCode(String type) {
        actionType = type;
        // The first request has no number yet and uses the user's own mobile; after nextStep the
        // new number is kept.
        if (TextUtils.isEmpty(fullPhone)) {
            fullPhone = user.getMobile();
        }
        addDisposable(CCApplication.getApp().getHttpClient().getMessageCode(fullPhone, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<RawDataRsp>() {
                    @Override
                    public void onSuccess(RawDataRsp rsp) {
                        if (rsp.getCode() != 0) {
                            String msg = rsp.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                CommonUtils.showToast(msg);
                            }

                        }
                    }

                    @Override
                    public void showError(String error) {
                        CommonUtils.showToast(error);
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

    private void showPhoneStep() {
        // Each time the page opens, the region is set to China, +86; the region row lets the user
        // pick another.
        setCountryCode(new CountryCode("CN", "中国", "China", 86));
        phonePage.setVisibility(View.VISIBLE);
        textView2.setText(getString(R.string.phone_fix_bind, PhoneUtil.maskPhoneNumber(user.getMobile())));
        yanzhengmaPage.setVisibility(View.GONE);
        pswSettingPage.setVisibility(View.GONE);
    }

    /**
     * Checks code against fullPhone for action. On success, the action decides the next step:
     * "unbind" keeps the code and asks for a new number, "bind" goes straight to bindPhone, and
     * "reset" keeps the code and opens the password page. Any other action does nothing, and a
     * nonzero response only shows the server message.
     */
    private void verifyCode(final String code, final String action) {
        addDisposable(CCApplication.getApp().getHttpClient().verifyMessageCode(fullPhone, action, code)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver<RawDataRsp>() {
                    @Override
                    public void onSuccess(RawDataRsp rsp) {
                        if (rsp.getCode() == 0) {
                            if (action.equals("unbind")) {
                                if (action.equals("unbind")) {
                                    unbindCode = code;
                                }
                                showPhoneStep();
                            } else if (action.equals("bind")) {
                                bindPhone(code);
                            } else if (action.equals("reset")) {
                                resetCode = code;
                                showPasswordStep();
                            }
                        } else {
                            String msg = rsp.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                CommonUtils.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void showError(String error) {
                        CommonUtils.showToast(error);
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

    /**
     * Sends the new number, the code that unlocked the old one and the new number's code. On
     * success it posts AccountRefreshEvent and asks the app to fetch user info again before
     * closing the screen.
     */
    private void bindPhone(String code) {
        addDisposable(CCApplication.getApp().getHttpClient().bind(fullPhone, unbindCode, code)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver<RawDataRsp>() {
                    @Override
                    public void onSuccess(RawDataRsp rsp) {
                        if (rsp.getCode() == 0) {
                            CommonUtils.showToast(R.string.toast_fix_bind_phone_success);
                            CCApplication.getEventBus().post(new AccountRefreshEvent());
                            CCApplication.getApp().fetchUserInfo();
                            finish();
                        } else {
                            String msg = rsp.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                CommonUtils.showToast(msg);
                            }

                        }
                    }

                    @Override
                    public void showError(String error) {
                        CommonUtils.showToast(error);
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

    /**
     * The title changes to the "fix password" text only when the user already has a password;
     * otherwise the layout's own title stays.
     */
    private void showPasswordStep() {
        pswSettingPage.setVisibility(View.VISIBLE);
        phonePage.setVisibility(View.GONE);
        yanzhengmaPage.setVisibility(View.GONE);
        if (user.isHas_pwd()) {
            textViewPswSetting.setText(R.string.fix_password);
        }
        pswNextStep.setText(R.string.save_password);
    }

    /**
     * Same 4-character rule as the code listener, checked again on click, using whichever mode is
     * current.
     */
    @OnClick(R.id.next_step_yanzhengma)
    void yangzhengmaNextStep() {
        String code = captcha.getTextContent();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (code.length() == 4) {
            verifyCode(code, actionType);
        }
    }

    /**
     * Turns the typed number into an international number with the selected region's code and
     * switches the mode to "bind". It then shows the code page for the new number and requests a
     * code for it.
     */
    @OnClick(R.id.next_step)
    void nextStep() {
        String mobile = phoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            CommonUtils.showToast(getString(R.string.please_enter_your_phone_number));
            return;
        }
        fullPhone = PhoneUtil.formatInternational(mobile,
                selectedCountry.getCode());
        actionType = "bind";
        showCodeStep(fullPhone);
        //发起绑定
        if (canResend) {
            // The earlier timer has already disposed itself, so resendCode both sends the "bind"
            // request and starts a new countdown.
            resendCode();
        } else {
            // The earlier timer is still ticking, and showCodeStep has just put it back to 60, so
            // only the request is needed.
            requestCode("bind");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one used by startCountryCode; the picked region comes back as
        // the parcelable extra "countryCode".
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            CountryCode selectedCode = data.getParcelableExtra("countryCode");
            setCountryCode(selectedCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the region on the phone field's prefix and in the region row, and keeps it for
     * nextStep.
     */
    public void setCountryCode(CountryCode code) {
        this.selectedCountry = code;
        quhao.setText(code.getRegion(this));
        regionText.setText(code.getName());
    }

    @OnClick(R.id.region_lay)
    void startCountryCode() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.psw_next_step)
    void pswNextStep() {
        // An empty first field is ignored without a message, while a mismatch with the repeated
        // field shows a toast; only equal, non-empty entries reach the server.
        String psw = pwsInput.getText().toString();
        if (TextUtils.isEmpty(psw)) {
            return;
        }
        String rePsw = pwsReInput.getText().toString();
        if (!psw.equals(rePsw)) {
            CommonUtils.showToast(R.string.psw_not_equal);
            return;
        }
        // Uses the number and the resetCode checked earlier. Success shows a toast and closes the
        // screen, and any other code shows the server message.
        addDisposable(CCApplication.getApp().getHttpClient().resetPassword(fullPhone, resetCode, psw)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<CommonLoginData>>() {
                    @Override
                    public void onSuccess(CommonRsp<CommonLoginData> rsp) {
                        if (rsp.getCode() == 0) {
                            CommonUtils.showToast(R.string.operate_sucess);
                            finish();
                        } else {
                            String msg = rsp.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                CommonUtils.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void showError(String error) {
                        CommonUtils.showToast(error);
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

    @OnClick(R.id.page_back)
    void pageBack() {
        onBackPressed();
    }

    @OnClick(R.id.page_back_yanzhengma)
    void pageBackYanzhengMa() {
        onBackPressed();
    }

    @OnClick(R.id.page_back_psw_setting)
    void pageBackPsw() {
        onBackPressed();
    }

    @OnClick(R.id.show_hide_psw)
    void togglePswDisplay() {
        // Flips between plain and masked text for the first password field; the state starts as
        // masked.
        pswVisible = !pswVisible;
        if (pswVisible) {
            pwsInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwsInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.pws_re_show_hide_psw)
    void toggleRePswDisplay() {
        // Same toggle for the repeat field, with its own flag so the two fields switch separately.
        rePswVisible = !rePswVisible;
        if (rePswVisible) {
            pwsReInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwsReInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Does nothing while a countdown is running. Otherwise it requests a new code with the current
     * mode and restarts the countdown from 60.
     */
    @OnClick(R.id.resend_btn)
    void resendCode() {
        if (canResend) {
            requestCode(actionType);
            countdown = 60;
            resendBtn.setTextColor(getResources().getColor(R.color.c1));
            //重新计数
            countdownObserver = new DisposableSubscriber() {
                @Override
                public void onNext(Object o) {
                    tick((Long) o);
                }

                // Same countdown as the first timer: 60 ticks bring the count to 0, and then it
                // disposes itself and turns the resend button active again.
                public void tick(Long aLong) {
                    countdown--;
                    canResend = false;
                    if (countdown == 0) {
                        dispose();
                        canResend = true;
                        resendBtn.setEnabled(true);
                        resendBtn.setText(getString(R.string.resend));
                        resendBtn.setTextColor(getColorCompat(R.color.app_primary_color));
                    } else {
                        resendBtn.setText(getString(R.string.resend2, "" + countdown));
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            };
            // A new interval is needed because the previous subscriber disposed itself at zero.
            countdownSubscription = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(countdownObserver);
            addDisposable(countdownSubscription);
        }
    }
}
