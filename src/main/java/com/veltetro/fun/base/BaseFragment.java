/*
 * Base class for the app's fragments: it binds ButterKnife views to the inherited rootView, keeps
 * the fragment registered on the app EventBus while its view exists, and then hands off to the
 * subclass's initView. Activity starts launched from it slide in from the right. An OverdueSession
 * event on the bus makes it run onDestroy. It also manages one reusable empty-state view that can
 * be shown in a container group, moved between groups and hidden.
 */
package com.veltetro.fun.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.view.CommonEmptyView;
import com.veltetro.fun.data.event.OverdueSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends com.veltetro.base.ui.BaseFragment {

    /**
     * Released in onDestroyView so that views bound to a destroyed view are no longer referenced.
     */
    private Unbinder unbinder;

    /**
     * Created on first use and reused afterwards, then moved to whichever group the latest show
     * call names.
     */
    protected CommonEmptyView emptyView;

    /**
     * The parent passed to onCreateView, replaced each time the view is created; it may be null.
     */
    protected ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.container = container;
        unbinder = ButterKnife.bind(this, rootView);
        // onDestroyView unregisters, and a view rebuilt from the back stack comes without a new
        // onCreate, so the fragment registers again here.
        if (!CCApplication.getEventBus().isRegistered(this)) {
            CCApplication.getEventBus().register(this);
        }
        initView();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so on first creation the fragment is already
        // registered and the isRegistered check there skips a second register, which EventBus
        // would reject with an exception.
        CCApplication.getEventBus().register(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is only applied while isActivityGone() is false, since getActivity() is
        // used on the next line.
        if (isActivityGone()) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (isActivityGone()) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Runs on the main thread for each OverdueSession posted while this fragment is registered,
     * and calls its own onDestroy directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession event) {
        AppLog.debug("OverdueSession");
        onDestroy();
    }

    /**
     * Called at the end of each onCreateView, after the views are bound and the bus registration
     * is in place.
     */
    protected abstract void initView();

    /**
     * Empty hook that subclasses override to react to tab switches.
     */
    public void onTabChanged(int position) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Between this call and the next onCreateView, the fragment receives no bus events.
        CCApplication.getEventBus().unregister(this);
    }

    protected int dipToPx(float dip) {
        return DensityUtils.dip2px(BaseApplication.getApp(), dip);
    }

    /**
     * 得到 CCActivity context
     */
    protected CCActivity getCcActivity() {
        // Returns null when the fragment is detached or its host is not a CCActivity, so callers
        // must check the result.
        return (this.getContext() instanceof CCActivity ? (CCActivity) this.getContext() : null);
    }

    public boolean isFragmentReady() {
        // Reports the inherited userVisible flag.
        return userVisible;
    }

    protected CommonEmptyView showEmptyView(int containerId, int iconId, String tips) {
        // The view found by containerId must be a ViewGroup, or the cast throws.
        return showEmptyViewInGroup((ViewGroup) findView(containerId), iconId, tips);
    }

    protected CommonEmptyView showEmptyViewInGroup(ViewGroup group, int iconId, String tips) {
        // Shows no action button: both the button text and the listener are null.
        return showEmptyViewWithAction(group, iconId, tips, null, null);
    }

    protected CommonEmptyView showEmptyViewWithAction(ViewGroup group, int iconId, String tips, String btnText, View.OnClickListener onClickListener) {
        // There are three cases: with no view yet, it creates one and attaches it; a detached view
        // is attached to group; a view attached to another parent is removed from it and then
        // attached. A view already in group is only updated.
        if (emptyView == null) {
            emptyView = new CommonEmptyView(getActivity());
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
        // Each show resets the icon, tips and button, and makes the view visible again even after
        // hideEmptyView.
        emptyView.setEmptyIcon(iconId).setEmptyTips(tips).setActionBtn(btnText, onClickListener).setVisibility(View.VISIBLE);
        return emptyView;
    }

    /**
     * 自动匹配网络异常提示
     */
    protected CommonEmptyView showNetworkAwareEmptyView(ViewGroup group, int iconId, String tips, String btnText, View.OnClickListener onClickListener, boolean showNetworkEmpty) {
        String tipsFinal = tips;
        int iconFinal = iconId;
        // Only when showNetworkEmpty is set and no network is available are the tips and icon
        // replaced by the no-network string and drawable; the button and listener stay as given.
        if (showNetworkEmpty && (!CommonUtils.isNetworkAvailable(getActivity()))) {
            tipsFinal = getString(R.string.no_netWork);
            iconFinal = R.drawable.ic_empty_network;
        }
        return showEmptyViewWithAction(group, iconFinal, tipsFinal, btnText, onClickListener);
    }

    private void attachEmptyView(ViewGroup group) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is added after all existing children and sized to fill the group, so in a
        // FrameLayout it draws over them.
        int index = group.getChildCount();
        group.addView(emptyView, index, params);
    }

    protected void hideEmptyView() {
        // The view stays attached while hidden, so the next show call reuses it in place.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
