/*
 * Base activity that gives every screen the shared plumbing it needs. That covers event-bus
 * registration, view binding after each setContentView, optional orientation tracking, third-party
 * auth and share helpers, a reusable empty-state view, and slide transitions on navigation.
 * onCreate registers with the event bus and onDestroy undoes the binding, the registration and the
 * orientation listener. The auth and share helpers exist only after setAuthCallback or
 * initShareHelper is called. Results they stored while the screen was away are delivered again in
 * onResume.
 */
package com.veltetro.fun.base;

import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.view.CommonEmptyView;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.fun.data.event.OverdueSession;
import com.veltetro.fun.data.event.ScreenOrientationEvent;
import com.veltetro.platform.model.ShareHelper;
import com.veltetro.platform.model.ShareResult;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.platform.model.auth.ThirdAuthManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CCActivity extends BaseActivity implements ShareHelper.ShareCallback {
    protected ThirdAuthManager authHelper;
    protected ShareHelper shareHelper;
    private Unbinder unbinder;
    protected CommonEmptyView emptyView;

    /**
     * Created lazily by createOrientationListener and set back to null by
     * disableOrientationListener, so each enable after a disable builds a fresh listener.
     */
    protected OrientationEventListener orientationListener;
    /**
     * The last snapped orientation (0, 90, 180 or 270). It starts at 0, so an initial reading near
     * 0 posts no event.
     */
    protected int screenOrientation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CCApplication.getEventBus().register(this);
    }

    /**
     * Sensor angles are snapped to the four right angles only inside a ±10° window, and angles
     * between windows are ignored. For example, 355 becomes 0 and 85 becomes 90, while 45 changes
     * nothing. A ScreenOrientationEvent carrying the old and new degree is posted only when the
     * snapped value differs from screenOrientation, which is then updated.
     */
    protected void createOrientationListener() {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int i) {
                    if (i == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        return;
                    }
                    int newOrientation;
                    if (i > 350 || i < 10) {
                        newOrientation = 0;
                    } else if (i > 80 && i < 100) {
                        newOrientation = 90;
                    } else if (i > 170 && i < 190) {
                        newOrientation = 180;
                    } else if (i > 260 && i < 280) {
                        newOrientation = 270;
                    } else {
                        return;
                    }
                    AppLog.debug("oriention:" + newOrientation);
                    if (screenOrientation != newOrientation) {
                        CCApplication.getEventBus().post(new ScreenOrientationEvent(ScreenOrientationEvent.Degree.get(screenOrientation),
                                ScreenOrientationEvent.Degree.get(newOrientation)));
                        screenOrientation = newOrientation;
                    }
                }
            };
        }
    }

    public void enableOrientationListener() {
        createOrientationListener();
        // Creation is lazy, so calling this repeatedly reuses one listener and only re-enables it.
        orientationListener.enable();
    }

    public void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    protected void initShareHelper() {
        shareHelper = new ShareHelper(this);
        shareHelper.setCallback(this);
    }

    protected void setAuthCallback(ThirdAuthManager.AuthCallback callback) {
        authHelper = new ThirdAuthManager(this);
        authHelper.deliverResult(callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Binding is set by the setContentView overrides, so an activity that never calls them has
        // no unbinder to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
        CCApplication.getEventBus().unregister(this);
        disableOrientationListener();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView because ButterKnife looks up the views that
        // call just inflated. The same order holds in the other two overloads.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Any session-expiry event finishes every registered CCActivity, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession session) {
        AppLog.debug("OverdueSession");
        finish();
    }

    protected int dpToPx(float dip) {
        return DensityUtils.dip2px(this, dip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auth and share results that arrived while the activity was not in front are handed to
        // their callbacks here; helpers never created are skipped.
        if (authHelper != null) {
            authHelper.handleStoredResult();
        }
        if (shareHelper != null) {
            shareHelper.deliverSavedResult();
        }
    }

    /**
     * Adds only a fragment not yet attached and puts the transaction on the back stack, so Back
     * removes it again; removeFragment does not use the back stack.
     */
    public void addFragment(Fragment fragment, int contentId, String tag) {
        if (fragment != null && !fragment.isAdded()) {
            android.support.v4.app.FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.add(contentId, fragment, tag);
            mTransaction.addToBackStack("");
            mTransaction.commit();
        }
    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            android.support.v4.app.FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.remove(fragment);
            mTransaction.commit();
        }
    }

    protected void showAuthFailedToast(String msg) {
        // With a message the formatted failure string includes it; with null the generic failure
        // string is shown.
        CommonUtils.showToast(msg != null ? String.format(getString(R.string.third_auth_failed_with_msg), msg) : getString(R.string.third_auth_failed), Toast.LENGTH_LONG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The auth helper sees the result before the base class so third-party login flows get
        // their callback.
        if (authHelper != null) {
            authHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // Null disposables are dropped instead of being passed to the base class.
        if (disposable != null) {
            super.addDisposable(disposable);
        }
    }

    @Override
    public boolean isActivityVisible() {
        return resumed;
    }

    @Override
    public void applyStatusBarColor() {
        super.applyStatusBarColor();
    }

    @Override
    public void restoreStatusBarColor() {
        super.restoreStatusBarColor();
    }

    public void showNotify(int ico, String content) {
        View notifyView = LayoutInflater.from(this).inflate(R.layout.common_notify_item, null);
        IconTextBtn notifyCtn = notifyView.findViewById(R.id.center_btn);
        notifyCtn.setText(content);
        notifyCtn.setIconResource(ico);
        // The notification is offset by the status bar height so it appears just below it.
        int top = StatusBarUtils.getStatusBarHeight(this);
        showNotification(notifyView, top, 0, true, 3000);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onShareResult(ShareResult shareResult) {
        // Code 0 counts as success; any other code shows the share error toast.
        if (shareResult.getCode() == 0) {
            CommonUtils.showToast(R.string.toast_share_success);
        } else {
            CommonUtils.showToast(R.string.toast_share_error);
        }
    }

    protected void share(ThirdShareInfo info) {
        if (shareHelper != null) {
            shareHelper.share(info);
        }
    }

    protected CommonEmptyView showEmptyViewById(int Vid, int iconResId, String tips) {
        ViewGroup group = findViewById(Vid);
        return showEmptyView(group, iconResId, tips);
    }

    protected CommonEmptyView showEmptyView(ViewGroup group, int iconResId, String tips) {
        return showEmptyView(group, iconResId, tips, null, null);
    }

    /**
     * A single empty view is reused for the activity. If it is detached it is added to group. If
     * it sits in another parent it is moved. If it is already in group it stays where it is. It is
     * then refilled with icon, tips and optional button and made visible.
     */
    protected CommonEmptyView showEmptyView(ViewGroup group, int iconResId, String tips, String btnText, View.OnClickListener listener) {
        if (emptyView == null) {
            emptyView = new CommonEmptyView(this);
            attachEmptyView(group);
        } else {
            ViewParent parent = emptyView.getParent();
            if (parent == null) {
                attachEmptyView(group);
            } else if (parent != group) {
                ((ViewGroup) parent).removeView(emptyView);
                attachEmptyView(group);
            }
        }
        emptyView.setEmptyIcon(iconResId).setEmptyTips(tips).setActionBtn(btnText, listener).setVisibility(View.VISIBLE);
        return emptyView;
    }

    /**
     * When the check is requested and the network is down, the caller's tips and icon are replaced
     * by the no-network ones; the button and listener are kept.
     */
    protected CommonEmptyView showEmptyViewWithNetworkCheck(ViewGroup group, int iconResId, String tips, String btnText, View.OnClickListener listener, boolean needCheckNetwork) {
        if (needCheckNetwork && !CommonUtils.isNetworkAvailable(this)) {
            tips = getString(R.string.no_netWork);
            iconResId = com.veltetro.fun.R.drawable.ic_empty_network;
        }
        return showEmptyView(group, iconResId, tips, btnText, listener);
    }

    private void attachEmptyView(ViewGroup group) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added as the last child at full size, so it is drawn after and over the group's other
        // children.
        group.addView(emptyView, group.getChildCount(), lp);
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            // Hidden with GONE but left attached, so the next showEmptyView reuses it in place.
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is applied right after the start call so it affects this launch;
        // startActivityForResult and finish do the same.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
