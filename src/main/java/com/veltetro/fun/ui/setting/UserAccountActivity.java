/*
 * Shows the account-security screen: a masked phone number, whether a password is set, and which
 * social accounts are bound. refreshUserInfo reads the current user from the application. It fills
 * the phone and password rows and then loads bind info from the server, which sets the three bind
 * icons. Row taps open the phone, password-reset or bind screens and pass the loaded bind info
 * where needed. A UserInfoChangeEvent delivered on the main thread repeats the same refresh.
 */
package com.veltetro.fun.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.util.PhoneUtil;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.dlg.FunCenterDialog;
import com.veltetro.fun.base.ExtraKeys;
import com.veltetro.fun.data.BindInfo;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.UserInfoChangeEvent;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAccountActivity extends CCActivity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.user_account_phone_layout)
    RelativeLayout userAccountPhoneLayout;
    @BindView(R.id.user_account_password_title)
    TextView userAccountPasswordTitle;
    @BindView(R.id.user_account_password_arrow)
    ImageView userAccountPasswordArrow;
    @BindView(R.id.user_account_password)
    TextView userAccountPassword;
    @BindView(R.id.user_account_phone)
    TextView userAccountPhone;
    @BindView(R.id.user_account_password_layout)
    RelativeLayout userAccountPasswordLayout;
    @BindView(R.id.user_account_phone_arrow)
    ImageView userAccountPhoneArrow;
    @BindView(R.id.user_account_bind_QQ)
    ImageView userAccountBindQQ;
    @BindView(R.id.user_account_bind_WB)
    ImageView userAccountBindWB;
    @BindView(R.id.user_account_bind_WX)
    ImageView userAccountBindWX;
    @BindView(R.id.user_account_bind_arrow)
    ImageView userAccountBindArrow;
    @BindView(R.id.user_account_bind_layout)
    RelativeLayout userAccountBindLayout;

    /**
     * Set by refreshUserInfo; null leaves the rows empty and makes the phone and password taps do
     * nothing.
     */
    private User user;
    /**
     * Filled only after getBindInfo succeeds, so it stays null until then or after a failed
     * response.
     */
    private BindInfo bindInfo;
    /**
     * Created lazily on the first password tap and reused; its texts and listeners are set again
     * on each tap.
     */
    private  FunCenterDialog passwordDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        // This sets up the toolbar and fills in the account data.
        setupToolbar();
    }

    private void setupToolbar(){
        commonToolbar.setNavigationOnClickListener(v -> finish());
        commonToolbarTitle.setText(R.string.account_safe);
        // refreshUserInfo fills the account rows, so they are filled as soon as the toolbar is set
        // up in onCreate.
        refreshUserInfo();
    }

    private void refreshUserInfo(){
        user= CCApplication.getInstance().getUser2();
        // With no user, the bind info is not requested either, so the bind icons keep their layout
        // state.
        if (user != null){
            userAccountPhone.setText(PhoneUtil.maskPhoneNumber(user.getMobile()));
            // A user with a password sees the change-password title and an empty status; a user
            // without one sees set-password and the unset status.
            if (user.isHas_pwd()) {
                userAccountPasswordTitle.setText(R.string.fix_password);
                userAccountPassword.setText("");
            } else {
                userAccountPasswordTitle.setText(R.string.set_psw);
                userAccountPassword.setText(R.string.un_set);
            }

            // The bind request goes out on every refresh, including each UserInfoChangeEvent.
            loadBindInfo();
        }
    }
    @OnClick(R.id.user_account_bind_layout)
    void bindClickEvent() {
        Intent intent = new Intent(this, UserBindAccountActivity.class);
        // The extra key is this class's name plus "_data_key", so the receiving screen must build
        // the same string. bindInfo is null if the load has not succeeded yet.
        intent.putExtra(UserAccountActivity.class.getName()+"_data_key",bindInfo);
        startActivity(intent);
    }

    @OnClick(R.id.user_account_password_layout)
    void setPasswordClickEvent(){
        // Without a loaded user there is no mobile number to show in the dialog, so the tap is
        // ignored.
        if (user == null)
            return;
        if (passwordDialog==null)
            passwordDialog = new FunCenterDialog(this);
        passwordDialog.setOkButtonText(R.string.send);
        passwordDialog.setTitleRes(R.string.set_psw_login);
        passwordDialog.setDescText(getString(R.string.prepare_send_code, PhoneUtil.maskPhoneNumber(user.getMobile())));
        // Confirming closes the dialog and starts VerifyMobileActivity in reset mode; cancelling
        // only closes it.
        passwordDialog.setOkClickListener(v -> {
            passwordDialog.cancel();
            openResetPassword();
        });
        passwordDialog.setCancelClickListener(v -> {
            passwordDialog.cancel();
        });
        passwordDialog.show();
    }

    private void openResetPassword(){
        Intent intent = new Intent(this,VerifyMobileActivity.class);
        // The string "reset" under ExtraKeys.userAccountModeKey selects the mode
        // VerifyMobileActivity is opened in.
        intent.putExtra(ExtraKeys.userAccountModeKey, "reset");
        startActivity(intent);
    }

    @OnClick(R.id.user_account_phone_layout)
    void setPhoneClickEvent(){
        if (user == null)
            return;
        Intent intent = new Intent(this, UserSetPhoneActivity.class);
        // Passes the same bindInfo under the same key that bindClickEvent uses.
        intent.putExtra(UserAccountActivity.class.getName()+"_data_key",bindInfo);
        startActivity(intent);
    }

    private void loadBindInfo(){
        // Here subscribeOn comes before observeOn, but the effect is the same: the call runs on io
        // and the callbacks run on the main thread.
        addDisposable(CCApplication.getInstance().getApiInterface().getBindInfo().subscribeOn(
                io.reactivex.schedulers.Schedulers.io()).observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp<BindInfo>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<BindInfo> rsp) {
                        if (checkError(rsp))
                            return;
                        // bindInfo is replaced only after checkError passes, so a failed reply
                        // keeps the previous value.
                        bindInfo = rsp.getData();
                        // Each icon is selected only when its flag equals 1; for example, qq=1,
                        // wb=0, wx=1 selects the QQ and WX icons only.
                        userAccountBindQQ.setSelected(bindInfo.getQq()==1);
                        userAccountBindWB.setSelected(bindInfo.getWb()==1);
                        userAccountBindWX.setSelected(bindInfo.getWx()==1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
        }));
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so refreshUserInfo can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent tEvent) {
        refreshUserInfo();
    }
}
