/*
 * Shows the privacy settings screen: a row that opens the blocking list and two switches for
 * whether others can see who the user follows and who follows the user. onCreate sets up every row
 * first, then asks the server for the current values and sets both switches from them. Each switch
 * listener sends its new value to the server. Switch on pairs with server value 0 and switch off
 * with value 1. The switch is animated to the new position only after a reply that passes
 * checkError. Every request shows the loading indicator when it starts and hides it when it
 * finishes.
 */
package com.veltetro.fun.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.view.SettingItemView;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PrivacylSettingActivity extends CCActivity {

    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.setting_1)
    LinearLayout setting1;
    @BindView(R.id.black_list)
    SettingItemView blackList;
    /**
     * Row whose switch maps to the server key "show_follow"; on means the stored value is 0.
     */
    @BindView(R.id.not_other_see_my_focus)
    SettingItemView notOtherSeeMyFocus;
    /**
     * Row whose switch maps to the server key "show_follower", with the same on-means-0 rule.
     */
    @BindView(R.id.not_other_see_focus_me)
    SettingItemView notOtherSeeFocusMe;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_privacy_setting);
        // Rows get their titles, listeners and default off state before the load starts, so the
        // server values, once they arrive, replace those defaults.
        initSettingItems();
        createCircleToolbar.setNavigationOnClickListener(v -> finish());
        // This only loads the current privacy values from the server and sets
        // the two switches from them.
        loadPrivacySettings();
    }

    private void loadPrivacySettings(){
        // subscribeOn(Schedulers.io()) runs the network call off the main thread, and
        // observeOn(mainThread()) delivers the callbacks on the main thread, where the switches
        // can be touched.
        addDisposable(CCApplication.getInstance().getApiInterface().getPrivacySetting().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(new ResponseObserver<CommonRsp<Map<String,Integer>>>() {

            @Override
            public void onSuccess(CommonRsp<Map<String, Integer>> rsp) {
                // If checkError reports a failed response, the method returns and both switches
                // keep their default off state.
                if (checkError(rsp))
                    return;
                Map<String, Integer> map = rsp.getData();
                // An empty or missing map leaves the switches unchanged; each key is read
                // separately.
                if (AppUtils.isMapNotEmpty(map)) {
                    Integer show_follow = map.get("show_follow");
                    Integer show_follower = map.get("show_follower");
                    // The switch is on only when the value is exactly 0; for example,
                    // {"show_follow":1, "show_follower":0} leaves the first switch off and turns
                    // the second on.
                    notOtherSeeMyFocus.setSwitchOn(show_follow==0);
                    notOtherSeeFocusMe.setSwitchOn(show_follower==0);
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                // Loading is shown when the subscription starts and hidden in onFinish.
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

        }));
    }

    private void initSettingItems(){
        // Icon 0 and an empty right text give a plain row; tapping it opens BlcokingListActivity.
        blackList.setTitle(getString(R.string.black_list))
                .setIcon(0).setRightText("")
                .setItemClickListener(v -> openActivity(BlcokingListActivity.class));

        // Starts off until loadPrivacySettings replaces the value; the listener then turns user
        // toggles into server writes.
        notOtherSeeMyFocus.setTitle(getString(R.string.not_other_see_my_focus))
                .setIcon(0).setSwitchOn(false).setSwitchListener(new IosSwitchView.OnStateChangedListener() {

                    @Override
                    public void onOpened(IosSwitchView switchView) {
                        // Turning the switch on sends setShowFollow(0), the same value that
                        // loadPrivacySettings reads as on.
                        addDisposable(CCApplication.getInstance().getApiInterface().setShowFollow(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                .subscribeWith(new ResponseObserver<CommonRsp>() {

                                    @Override
                                    public void onSuccess(CommonRsp rsp) {
                                        if (checkError(rsp))
                                            return;
                                        // The switch is moved to on only after the server accepts
                                        // the change; on a failed check it is not moved.
                                        switchView.animateTo(true);
                                    }

                                    @Override
                                    protected void onStart() {
                                        super.onStart();
                                        showLoading();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        hideLoading();
                                    }
                                }));
                    }

                    @Override
                    public void onClosed(IosSwitchView switchView) {
                        // Turning the switch off sends setShowFollow(1); the switch is animated to
                        // off only if the reply passes checkError.
                        addDisposable(CCApplication.getInstance().getApiInterface().setShowFollow(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                .subscribeWith(new ResponseObserver<CommonRsp>() {

                                    @Override
                                    public void onSuccess(CommonRsp rsp) {
                                        if (checkError(rsp))
                                            return;
                                        switchView.animateTo(false);
                                    }

                                    @Override
                                    protected void onStart() {
                                        super.onStart();
                                        showLoading();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        hideLoading();
                                    }

                        }));
                    }

        });

        // Same pattern as the row above, against setShowFollower: on sends 0, off sends 1, and the
        // animation waits for a successful reply.
        notOtherSeeFocusMe.setTitle(getString(R.string.not_other_see_focus_me))
                .setIcon(0).setSwitchOn(false).setSwitchListener(new IosSwitchView.OnStateChangedListener() {
                    @Override
                    public void onOpened(IosSwitchView switchView) {
                        addDisposable(CCApplication.getInstance().getApiInterface().setShowFollower(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                .subscribeWith(new ResponseObserver<CommonRsp>() {

                                    @Override
                                    public void onSuccess(CommonRsp rsp) {
                                        if (checkError(rsp))
                                            return;
                                        switchView.animateTo(true);
                                    }

                                    @Override
                                    protected void onStart() {
                                        super.onStart();
                                        showLoading();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        hideLoading();
                                    }
                                }));
                    }

                    @Override
                    public void onClosed(IosSwitchView switchView) {
                        addDisposable(CCApplication.getInstance().getApiInterface().setShowFollower(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                .subscribeWith(new ResponseObserver<CommonRsp>() {

                                    @Override
                                    public void onSuccess(CommonRsp rsp) {
                                        if (checkError(rsp))
                                            return;
                                        switchView.animateTo(false);
                                    }

                                    @Override
                                    protected void onStart() {
                                        super.onStart();
                                        showLoading();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        hideLoading();
                                    }

                        }));
                    }

        });
    }
}
