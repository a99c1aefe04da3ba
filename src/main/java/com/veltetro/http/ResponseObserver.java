/*
 * Base RxJava observer that passes each non-null item to onSuccess and shows a generic network
 * error for a null item or a stream error. It calls onFinish once when the stream ends, whether by
 * error or completion. Error toasts appear only when the callback runs on the main thread.
 */
package com.veltetro.http;

import android.os.Looper;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.rsp.BaseResponse;

public abstract class ResponseObserver<T> extends io.reactivex.observers.DisposableObserver<T> {

    @Override
    protected void onStart() {
        super.onStart();
    }

    public abstract void onSuccess(T o);

    @Override
    public void onNext(T t) {

        if (t != null) {
            onSuccess(t);

        } else {
            showError(BaseApplication.getInstance().getString(R.string.app_net_error));
        }

    }

    @Override
    public void onError(Throwable e) {
        showError(BaseApplication.getInstance().getString(R.string.app_net_error));
        AppLog.debug("lzf", "onError");
        onFinish();
    }

    public void onFinish() {

    }

    @Override
    public void onComplete() {
        AppLog.debug("lzf", "onComplete");
        onFinish();
    }

    /**
     * Off the main thread the message is dropped, so a subscriber must observe on the main thread
     * to see the toast.
     */
    public void showError(String errorString) {

        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            CommonUtils.showToast(errorString);
        }

    }

    /**
     * A code of 0 means success. Any other code returns true and toasts the server message when
     * that message is non-empty and the call is on the main thread.
     */
    protected boolean checkError(BaseResponse rsp) {

        boolean has_error = false;

        int code = rsp.getCode();

        if (code != 0) {
            has_error = true;
            if (!TextUtils.isEmpty(rsp.getMsg())) {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    CommonUtils.showToast(rsp.getMsg());
                }

            }
        }
        return has_error;
    }



}
