/*
 * Shows three on/off rows, each tied to a boolean getter and setter pair in AppPreferences:
 * PlayVideoAuto, WaterUploadImg and ShakeScreen. setupSwitches gives each row its title, its
 * starting state from the stored value and a change listener. The toolbar's navigation button
 * closes the screen.
 */
package com.veltetro.fun.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.view.SettingItemView;

public class GeneralSettingActivity extends CCActivity {

    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.play_video)
    SettingItemView playVideo;
    @BindView(R.id.water_img)
    SettingItemView waterImg;
    @BindView(R.id.shake_screen)
    SettingItemView shakeScreen;
    @BindView(R.id.setting_1)
    LinearLayout setting1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_general_setting);

        setupSwitches();

        // There is no save step on leaving, because each toggle is written to preferences the
        // moment it changes.
        createCircleToolbar.setNavigationOnClickListener((view)->{
            finish();
        });
    }

    private void setupSwitches(){
        // setSwitchChecked runs before the listener is attached, so showing the stored state
        // cannot trigger a write back to preferences.
        playVideo.setTitle(getString(R.string.play_video_auto))
                .setSwitchType(0)
                .setSwitchChecked(AppPreferences.isPlayVideoAuto())
                .setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                    @Override
                    public void onOpened(IosSwitchView view) {
                        // Each callback stores the new state and then calls animateTo with that
                        // same state, keeping the saved value and the drawn switch in step.
                        AppPreferences.setPlayVideoAuto(true);
                        view.animateTo(true);
                    }

                    @Override
                    public void onClosed(IosSwitchView view) {
                        AppPreferences.setPlayVideoAuto(false);
                        view.animateTo(false);
                    }
                });
        // Each row uses its own preference pair, so toggling one never changes the others.
        waterImg.setTitle(getString(R.string.water_img_upload))
                .setSwitchType(0)
                .setSwitchChecked(AppPreferences.isWaterUploadImg())
                .setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                    @Override
                    public void onOpened(IosSwitchView view) {
                        AppPreferences.setWaterUploadImg(true);
                        view.animateTo(true);
                    }

                    @Override
                    public void onClosed(IosSwitchView view) {
                        AppPreferences.setWaterUploadImg(false);
                        view.animateTo(false);
                    }
                });
        shakeScreen.setTitle(getString(R.string.shake_screen))
                .setSwitchType(0)
                .setSwitchChecked(AppPreferences.isShakeScreen())
                .setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                    @Override
                    public void onOpened(IosSwitchView view) {
                        AppPreferences.setShakeScreen(true);
                        view.animateTo(true);
                    }

                    @Override
                    public void onClosed(IosSwitchView view) {
                        AppPreferences.setShakeScreen(false);
                        view.animateTo(false);
                    }
                });
    }
}
