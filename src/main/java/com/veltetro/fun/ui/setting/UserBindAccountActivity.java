/*
 * Shows three IosSwitchView toggles, Wx, Qq and Wb, that link the account to third-party logins,
 * and keeps them in step with the server. Switch states come from a BindInfo passed in the intent,
 * or one fetched from the server. Turning a switch on starts a login through authHelper; the
 * result comes back through onAuthResult, registered with setAuthCallback, and is posted to a bind
 * endpoint. Turning a switch off asks for confirmation and then calls the unbind endpoint. After
 * each successful bind or unbind, the switch is set explicitly and fetchUserInfo refreshes the
 * app's user. Throughout, the numbers 1, 2 and 3 select the Wx, Qq and Wb switch.
 */
package com.veltetro.fun.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.data.BindInfo;
import com.veltetro.fun.data.User;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.ThirdAuthManager;

import io.reactivex.Observable;

public class UserBindAccountActivity extends CCActivity implements ThirdAuthManager.AuthCallback {

  @BindView(R.id.user_bind_wx_swith)
  IosSwitchView userBindWxSwith;
  @BindView(R.id.user_bind_qq_swith)
  IosSwitchView userBindQqSwith;
  @BindView(R.id.user_bind_wb_swith)
  IosSwitchView userBindWbSwith;
  @BindView(R.id.common_toolbar_title)
  TextView commonToolbarTitle;
  @BindView(R.id.common_toolbar_div_line)
  View commonToolbarDivLine;
  @BindView(R.id.common_toolbar)
  Toolbar commonToolbar;
  @BindView(R.id.user_account_wx)
  ImageView userAccountWx;
  @BindView(R.id.user_account_qq)
  ImageView userAccountQq;
  @BindView(R.id.user_account_wb)
  ImageView userAccountWb;

  /**
   * The dialog is built on first use and then reused. Each showUnbindDialog call replaces its OK
   * action, so OK always unbinds the type of the switch most recently turned off.
   */
  private FcRCDlg unbindDialog;

  /**
   * Holds either the intent extra or the server response. Only updateSwitches reads it.
   */
  private BindInfo bindInfo;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_account);
    ButterKnife.bind(this);
    setupListeners();
    // Registers this activity to receive onAuthResult after a login started by bindWeChat, bindQq
    // or bindWeibo.
    setAuthCallback(this);
    initBindInfo();
  }

  //获取绑定信息
  private void initBindInfo() {
    // When the caller supplies this extra, no network request is made. When it is missing, the
    // data is fetched, and the switches keep their default state until the reply arrives.
    bindInfo = (BindInfo) getIntent()
        .getParcelableExtra("com.veltetro.fun.ui.setting.UserAccountActivity_data_key");
    if (bindInfo == null) {
      fetchBindInfo();
    } else {
      updateSwitches();
    }
  }

  /**
   * A value of 1 means bound; any other value, including 0, leaves the switch off. For example,
   * getQq() 1 and getWx() 0 open only the Qq switch. bindInfo must be non-null, and both callers
   * check this.
   */
  private void updateSwitches(){
    // 根据绑定信息， 设置开关
    userBindQqSwith.setOpened(bindInfo.getQq() == 1);
    userBindWxSwith.setOpened(bindInfo.getWx() == 1);
    userBindWbSwith.setOpened(bindInfo.getWb() == 1);
  }

  private void setupListeners() {
    commonToolbar.setNavigationOnClickListener(view -> finish());
    commonToolbarTitle.setText(R.string.account_bind);
    // Opening a switch starts the login for that platform. Closing one only shows the confirmation
    // dialog; the unbind request waits for OK.
    userBindWxSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
      @Override
      public void onOpened(IosSwitchView switchView) {
        bindWeChat();

      }

      @Override
      public void onClosed(IosSwitchView switchView) {
        showUnbindDialog(1);
      }
    });
    userBindQqSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
      @Override
      public void onOpened(IosSwitchView switchView) {
        bindQq();

      }

      @Override
      public void onClosed(IosSwitchView switchView) {
        showUnbindDialog(2);
      }
    });
    userBindWbSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
      @Override
      public void onOpened(IosSwitchView switchView) {
        bindWeibo();
      }

      @Override
      public void onClosed(IosSwitchView switchView) {
        showUnbindDialog(3);
      }
    });
  }


  private void showUnbindDialog(int type) {
    if (unbindDialog == null) {
      unbindDialog = new FcRCDlg(this);
    }
    unbindDialog.setMessageText(getString(R.string.un_bind_tips));
    // OK starts the unbind request and then cancels the dialog. The request is asynchronous, so
    // the dialog closes without waiting for the reply.
    unbindDialog.setOkButton(getString(R.string.un_bind), view -> {
      unbindAccount(type);
      unbindDialog.cancel();
    });
    unbindDialog.show();
  }

  /**
   * type selects the platform to unbind and, on success, the switch to turn off: 1 Wx, 2 Qq, 3 Wb.
   * Any other value is still sent to the server, and still triggers the refresh and toast, but
   * changes no switch.
   */
  private void unbindAccount(int type) {
    // The request runs on the io scheduler and its callbacks run on the main thread. This is why
    // the observer can change switches and show toasts.
    addDisposable(CCApplication.getInstance().getApiInterface().unbindThirdAccount(type)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeWith(new ResponseObserver<CommonRsp>() {
          @Override
          protected void onStart() {
            super.onStart();
            // Pairs with hideLoading in onFinish.
            showLoading();
          }

          @Override
          public void onSuccess(CommonRsp commonRsp) {
            // The switch, the user info and the success toast are updated only when checkError
            // reports no error.
            if (!checkError(commonRsp)) {
              switch (type) {
                case 1:
                  userBindWxSwith.setOpened(false);
                  break;
                case 2:
                  userBindQqSwith.setOpened(false);
                  break;
                case 3:
                  userBindWbSwith.setOpened(false);
                  break;
              }
              CCApplication.getInstance().fetchUserInfo();
              CommonUtils.showToast(R.string.toast_unbind_success);
            }

          }

          @Override
          public void onFinish() {
            super.onFinish();
            hideLoading();
          }
        }));
  }

  private void fetchBindInfo() {
    addDisposable(CCApplication.getInstance().getApiInterface().getBindInfo()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeWith(new ResponseObserver<CommonRsp<BindInfo>>() {
          @Override
          protected void onStart() {
            super.onStart();
            showLoading();
          }

          @Override
          public void onSuccess(CommonRsp<BindInfo> bindInfoCommonRsp) {
            if (!checkError(bindInfoCommonRsp)) {
              // getData can be null even when there is no error. In that case the switches are
              // left unchanged.
              bindInfo = bindInfoCommonRsp.getData();

              if (bindInfo != null) {
                updateSwitches();
              }

            }

          }

          @Override
          public void onFinish() {
            super.onFinish();
            hideLoading();
          }
        }));
  }


  protected void bindWeChat() {
    // Wx is the only platform whose app is checked before login. If the app is missing, a toast is
    // shown and no login starts.
    if (!AppUtils.isWeChatInstalled(this)) {
      CommonUtils.showToast(R.string.third_login_uninstall_weixin);
    } else {
      authHelper.startLogin(AuthResult.WEIXIN);
    }
  }

  protected void bindQq() {
    authHelper.startLogin(AuthResult.QQ);
  }

  protected void bindWeibo() {
    authHelper.startLogin(AuthResult.SINA);
  }

  @Override
  public void onAuthResult(AuthResult authResult) {
    // A null result is ignored.
    if (authResult != null) {
      handleAuthResult(authResult);
    }
  }

  protected void handleAuthResult(AuthResult result) {
    // On success the result goes to bindAccount. A user cancel is dropped silently, and any other
    // code shows the result's description as a failure toast.
    if (result.getResultCode() == AuthResult.RESULT_OK) {
      bindAccount(result);
    } else if (result.getResultCode() == AuthResult.RESULT_USER_CANCELED) {
      // do nothing
    } else {
      showAuthFailedToast(result.getResultDescription());
    }
  }


  /**
   * Platform 1 is bound with the code from the login. Platforms 2 and 3 are bound with the open id
   * and access token. The first argument of each request repeats the platform number.
   */
  private void bindAccount(AuthResult result) {
    Observable<CommonRsp<User>> loginInfo = null;
    switch (result.getPlatform()) {
      case 1:
        loginInfo = CCApplication.getInstance().getApiInterface()
            .bindAccountByCode(1, 1, result.getCode());
        break;
      case 2:
        loginInfo = CCApplication.getInstance().getApiInterface()
            .bindAccountByToken(2, result.getOpenId(), result.getAccessToken());
        break;
      case 3:
        loginInfo = CCApplication.getInstance().getApiInterface()
            .bindAccountByToken(3, result.getOpenId(), result.getAccessToken());

        break;
    }

    // subscribeOn applies to the source wherever it sits in the chain. The request therefore still
    // runs on the io scheduler even though observeOn comes first.
    addDisposable(loginInfo
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribeWith(new ResponseObserver<CommonRsp<User>>() {


          @Override
          protected void onStart() {
            super.onStart();
            showLoading();
          }

          @Override
          public void onSuccess(CommonRsp<User> userCommonRsp) {
            // Unlike the other two requests, success here means a response code of 0, not a pass
            // through checkError. Any other code shows the generic bind error toast.
            if (userCommonRsp.getCode() == 0) {
              CCApplication.getInstance().fetchUserInfo();
              switch (result.getPlatform()) {
                case 1:
                  userBindWxSwith.setOpened(true);
                  break;
                case 2:
                  userBindQqSwith.setOpened(true);
                  break;
                case 3:
                  userBindWbSwith.setOpened(true);
                  break;
              }
              CommonUtils.showToast(R.string.toast_bind_success);
            } else {
              CommonUtils.showToast(R.string.toast_bind_error);
            }
          }

          @Override
          public void showError(String s) {
            CommonUtils.showToast(s);
          }

          @Override
          public void onFinish() {
            super.onFinish();
            hideLoading();
          }
        })
    );


  }

}
