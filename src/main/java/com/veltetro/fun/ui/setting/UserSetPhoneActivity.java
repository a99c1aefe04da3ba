/*
 * Shows the current account's phone number in masked form. Through a confirm dialog, it sends the
 * user to VerifyMobileActivity in "unbind" mode to change the number. The user comes from
 * CCApplication's getUser2 when the views are set up. The activity closes itself when an
 * AccountRefreshEvent is delivered on the main thread.
 */
package com.veltetro.fun.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.util.PhoneUtil;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.ExtraKeys;
import com.veltetro.fun.base.dlg.FunCenterDialog;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.AccountRefreshEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSetPhoneActivity extends CCActivity {

  @BindView(R.id.user_setphone_background)
  ImageView userSetphoneBackground;
  @BindView(R.id.user_setphone_tip)
  TextView userSetphoneTip;
  @BindView(R.id.user_setphone_number)
  TextView userSetphoneNumber;
  @BindView(R.id.user_setphone_fix)
  TextView userSetphoneFix;
  @BindView(R.id.common_toolbar_title)
  TextView commonToolbarTitle;
  @BindView(R.id.common_toolbar_div_line)
  View commonToolbarDivLine;
  @BindView(R.id.common_toolbar)
  Toolbar commonToolbar;


  /**
   * Read once, in initViews, and reused by the dialog. The number shown therefore reflects the
   * user as of this screen's creation.
   */
  private User user;

  /**
   * Created on the first tap and then reused. Its texts and listeners are set again each time it
   * is shown.
   */
  private FunCenterDialog dialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_setphone);
    ButterKnife.bind(this);
    initViews();
  }

  private void initViews() {
    user = CCApplication.getInstance().getUser2();
    commonToolbar.setNavigationOnClickListener(view -> finish());
    commonToolbarTitle.setText(R.string.fix_number);
    // Only the masked form appears on screen. The dialog text masks the number the same way.
    userSetphoneNumber.setText(PhoneUtil.maskPhoneNumber(user.getMobile()));
  }

  @OnClick(R.id.user_setphone_fix)
  void fixNumEvent() {
    showFixNumberDialog();
  }

  private void showFixNumberDialog() {
    if (dialog == null) {
      dialog = new FunCenterDialog(this);
    }
    dialog.setOkButtonText(R.string.send);
    dialog.setTitleRes(R.string.fix_number);
    dialog.setDescText(getString(R.string.prepare_send_code,
        PhoneUtil.maskPhoneNumber(user.getMobile())));
    // The dialog is cancelled before the verification screen is started.
    dialog.setOkClickListener(view -> {
      dialog.cancel();
      openVerifyMobile();
    });
    dialog.setCancelClickListener(view -> {
      dialog.cancel();
    });
    dialog.show();

  }

  private void openVerifyMobile() {
    Intent intent = new Intent(this, VerifyMobileActivity.class);
    intent.putExtra(ExtraKeys.userAccountModeKey, "unbind");
    startActivity(intent);
  }

  /**
   * When an account refresh arrives, this screen closes, so the number fixed at creation is not
   * left on screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(AccountRefreshEvent event) {
    finish();
  }
}
