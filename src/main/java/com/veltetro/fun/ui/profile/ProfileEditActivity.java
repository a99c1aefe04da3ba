/*
 * Shows the current user's avatar, name, gender, birthday, district and signature as rows and
 * opens an editor for each editable row. Name and signature go to EditCircleInfoActivity with the
 * user object, district goes to AreaActivity, and birthday is picked in a date dialog and sent
 * straight to the server. None of these paths changes the rows directly. The rows are refilled
 * when a UserInfoChangeEvent arrives on the main thread, which rereads the user and calls
 * showUserInfo again.
 */
package com.veltetro.fun.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.view.SettingItemView;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.UserInfoChangeEvent;
import com.veltetro.fun.ui.circle.EditCircleInfoActivity;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pickertime.view.TimePickerDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料编辑
 */
public class ProfileEditActivity extends CCActivity {

    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.setting_right_icon)
    ImageView settingRightIcon;
    @BindView(R.id.user_head)
    FCHeadImageView userHead;
    @BindView(R.id.user_head_lay)
    ConstraintLayout userHeadLay;
    @BindView(R.id.name)
    SettingItemView name;
    @BindView(R.id.gender)
    SettingItemView gender;
    @BindView(R.id.birthday)
    SettingItemView birthday;
    @BindView(R.id.district)
    SettingItemView district;
    @BindView(R.id.signature_text)
    TextView signatureText;
    @BindView(R.id.signature_lay)
    LinearLayout signatureLay;
    @BindView(R.id.setting_1)
    LinearLayout setting1;
    @BindView(R.id.setting_2)
    LinearLayout setting2;

    /**
     * The pattern yyyy-MM-dd with Locale.US keeps the digits ASCII on every device locale. For
     * example, 5 March 2000 is formatted as "2000-03-05".
     */
    private static  final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.US);

    /**
     * This is the user object read from the application. It is replaced each time a user change
     * event arrives.
     */
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_profile_edit);
        // The user must be read before showUserInfo runs, because every row reads from it.
        user = CCApplication.getInstance().getUser2();
        showUserInfo();
        createCircleToolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    /**
     * This fills every row from the user. It runs again after each user change.
     */
    private void showUserInfo(){
        PictureLoader.displayHead(user.getAvatar_url(), userHead);
        // The row setters are chained because each one returns the row. A tap on the name row
        // reaches onNameClicked.
        name.setTitle(getString(R.string.name)).setIcon(0).setValue(user.getNick_name()).setClickListener(v -> {
            onNameClicked();
        });
        // The gender row is shown without an arrow, matching its handler, which opens nothing.
        gender.setTitle(getString(R.string.gender)).setIcon(0).setValue(user.getDisplayGender()).setShowArrow(false);
        birthday.setTitle(getString(R.string.birthday)).setIcon(0).setValue(user.getBirthday());
        // The district text is formatted from the user's area. A tap opens AreaActivity, where
        // choosing a final area updates the profile and refreshes the user info.
        district.setTitle(getString(R.string.district)).setIcon(0).setValue(CommonUtils.formatArea(user.getArea())).setClickListener(v -> {
            openActivity(AreaActivity.class);
        });
        // A null or empty signature shows the hint text in its place.
        signatureText.setText(TextUtils.isEmpty(user.getSignature())?getString(R.string.signature_desc):user.getSignature());
    }

    @OnClick(R.id.user_head_lay)
    public void onUserHeadLayClicked() {
        openActivity(UserHeadPreviewActivity.class);
    }

    @OnClick(R.id.name)
    public void onNameClicked() {
        // The editor receives a title, a style extra of 100 (the signature editor uses 102), a
        // mode of 1 and the user object. putExtra accepts a User only because it is Serializable
        // or Parcelable.
        Intent intent =  new Intent(this, EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.name));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 100);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 1);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", user);
        startActivity(intent);
    }

    @OnClick(R.id.gender)
    public void onGenderClicked() {
    }

    @OnClick(R.id.district)
    public void onDistrictClicked() {
        Intent intent =  new Intent(this, AreaActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.signature_lay)
    public void onSignatureLayClicked() {
        Intent intent =  new Intent(this, EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.signature));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 102);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 1);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", user);
        startActivity(intent);
    }
@OnClick(R.id.birthday)
public void    onBirthdayLayoutClicked(){

    TimePickerDialog dialog = new TimePickerDialog(this, TimePickerDialog.PickerType.YEAR_MONTH_DAY);
    // When the user has no birthday, the picker starts at 1 January 1998, since Calendar months
    // count from 0.
    Calendar birthday = user.getBirthdayCal();
    if (birthday == null) {
        birthday = Calendar.getInstance();
        birthday.set(1998, 0, 1);
    }

    dialog.setSelectedDate(birthday);
    dialog.setSelectedDate(birthday);
    dialog.setCyclic(false);
    dialog.setCancelable(true);
    dialog.setOnDateSelectedListener(dateOut -> {
        AppLog.error("devuser at sign 您选择的时间的是" + dateFormat.format(dateOut.getTime()));
        // The chosen date is formatted as yyyy-MM-dd, for example "1998-01-01", before it is sent.
        updateBirthday(dateFormat.format(dateOut.getTime()));

    });
    dialog.show();
}

    private void updateBirthday(String birthday) {
        // Only the birthday position carries a value. The other positions receive empty strings
        // and zeros.
        addDisposable(CCApplication.getInstance().getHttpClient()
                .updateProfile("", "", 0L, birthday, 0L, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Loading is shown when the subscription starts and hidden in onFinish.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!this.checkError(rsp)) {
                            // A successful update only requests fresh user info. The birthday row
                            // changes when the resulting user change event is handled.
                            CCApplication.getInstance().fetchUserInfo();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        // The user is read again instead of reusing the old reference, and then all rows are
        // refilled from it.
        user = CCApplication.getInstance().getUser2();
        showUserInfo();
    }
}
