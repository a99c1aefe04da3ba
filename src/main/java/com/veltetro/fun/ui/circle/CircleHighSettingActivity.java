/*
 * Shows and edits two flags of the circle passed in the launching Intent: whether it is private
 * and whether anonymous posting is allowed. setupSwitches reads the Circle, mirrors its 1/0 flags
 * onto the two switches and installs listeners. A state change calls saveCircleSettings with both
 * flags, which sends an update request on the io scheduler and, on success, writes the flags back
 * into the circle field and posts RefreshCircleEvent on the event bus.
 */
package com.veltetro.fun.ui.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.event.RefreshCircleEvent;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 圈子高级设置
 */
public class CircleHighSettingActivity extends CCActivity {


    @BindView(R.id.high_settings_circle_private_switch)
    IosSwitchView highSettingsCirclePrivateSwitch;
    @BindView(R.id.high_settings_circle_anonymity_switch)
    IosSwitchView highSettingsCircleAnonymitySwitch;
    @BindView(R.id.high_settings_circle_toolbar)
    Toolbar highSettingsCircleToolbar;

    /**
     * Set from the Intent extra in setupSwitches; when the extra is absent it stays null, no
     * listeners are installed and saveCircleSettings is never reached.
     */
    private Circle circle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_settting_circle);
        // setupSwitches uses the bound toolbar and switch views, so it runs after the content view
        // is set.
        setupSwitches();
    }


    private void setupSwitches() {
        highSettingsCircleToolbar.setNavigationOnClickListener(v -> finish());
        circle = getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.CircleHighSettingActivity_data_key");
        if (circle != null) {
            // Only the value 1 counts as on; 0 or any other value leaves the switch closed.
            highSettingsCirclePrivateSwitch.setOpened(circle.getIs_private() == 1 ? true : false);
            highSettingsCircleAnonymitySwitch.setOpened(circle.getAllow_anonymous() == 1 ? true : false);

            highSettingsCirclePrivateSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                @Override
                public void onOpened(IosSwitchView iosSwitchView) {
                    // A request is sent only when the switch was not already open; the anonymity
                    // switch's current state goes along, so both flags are always sent together.
                    if (highSettingsCirclePrivateSwitch.isOpened() == false) {
                        saveCircleSettings(true, highSettingsCircleAnonymitySwitch.isOpened());
                    }
                    // The switch is set open here whatever the request's later outcome.
                    highSettingsCirclePrivateSwitch.setOpened(true);
                }

                @Override
                public void onClosed(IosSwitchView iosSwitchView) {
                    if (highSettingsCirclePrivateSwitch.isOpened()) {
                        saveCircleSettings(false, highSettingsCircleAnonymitySwitch.isOpened());
                    }
                    highSettingsCirclePrivateSwitch.setOpened(false);
                }
            });
            highSettingsCircleAnonymitySwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                @Override
                public void onOpened(IosSwitchView iosSwitchView) {
                    // Same pattern as the private switch: saves only when the switch was not
                    // already open, sending the private switch's current state with it.
                    if (highSettingsCircleAnonymitySwitch.isOpened() == false) {
                        saveCircleSettings(highSettingsCirclePrivateSwitch.isOpened(), true);
                    }
                    highSettingsCircleAnonymitySwitch.setOpened(true);
                }

                @Override
                public void onClosed(IosSwitchView iosSwitchView) {
                    if (highSettingsCircleAnonymitySwitch.isOpened()) {
                        saveCircleSettings(highSettingsCirclePrivateSwitch.isOpened(), false);
                    }
                    highSettingsCircleAnonymitySwitch.setOpened(false);
                }
            });
        }
    }

    private void saveCircleSettings(boolean isPrivate, boolean allowAnonymous) {
        // Booleans become the 1/0 integers the Circle model uses, e.g. private on and anonymity
        // off sends is_private 1 and allow_anonymous 0.
        int is_private = isPrivate ? 1 : 0;
        int allow_anonymous = allowAnonymous ? 1 : 0;

        // Only the two flags carry values; the other arguments are passed as empty strings and 0L.
        // The request runs on the io scheduler with results delivered on the main thread, and the
        // subscription is registered through addDisposable.
        addDisposable(CCApplication.getInstance().getApiInterface().updateCircle(circle.getId(), "", 0L, 0L, "",
                is_private, allow_anonymous).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp>() {

            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(CommonRsp commonRsp) {
                // The circle is updated only when checkError reports no error, so the posted event
                // carries the new flags.
                if (!checkError(commonRsp)) {
                    if (circle != null) {
                        circle.setIs_private(is_private);
                        circle.setAllow_anonymous(allow_anonymous);
                    }
                    CCApplication.getEventBus().post(new RefreshCircleEvent(circle));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        }));
    }
}
