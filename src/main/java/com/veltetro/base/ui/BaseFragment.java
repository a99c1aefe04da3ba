/*
 * Abstract base fragment that inflates the layout given by getLayoutId and keeps the root view for
 * lookups. It also offers a lazily created loading dialog and an RxJava disposable container.
 * Subscriptions are cleared when the view is destroyed, and the dialog is dismissed when the
 * fragment is destroyed.
 */
package com.veltetro.base.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.base.R;
import com.veltetro.base.ui.dialog.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {

    private CompositeDisposable disposables;
    protected LoadingDialog loadingDialog = null;
    protected boolean userVisible = false;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            // Uses clear rather than dispose, so the same composite accepts new work if the view
            // is created again.
            disposables.clear();
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    protected abstract int getLayoutId();

    public int getColorCompat(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(id, null);
        } else {
            return getResources().getColor(id);
        }
    }

    /**
     * Only valid after onCreateView; before that rootView is null.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    protected void showLoading() {
        showLoadingDialog(getString(R.string.app_net_loading));
    }

    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    onLoadingCancel();
                }
            });
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    protected void onLoadingCancel() {

    }

    /**
     * Does nothing if no dialog was ever created.
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isActivityGone() {
        // True when the fragment has no activity or its activity is finishing.
        return getActivity() != null ? getActivity().isFinishing() : true;
    }

    /**
     * The flag is always stored, but the hook runs only while the fragment is added to a live
     * activity, since this method can be called before the fragment is added.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (!isActivityGone() && isAdded()) {
            onUserVisibilityChanged(isVisibleToUser);
        }
    }

    protected void onUserVisibilityChanged(boolean isVisibleToUser) {

    }

    /**
     * Unlike the activity version, this does not check whether the activity is finishing.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
