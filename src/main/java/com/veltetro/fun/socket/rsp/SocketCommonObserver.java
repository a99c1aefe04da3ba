/*
 * Turns RxJava socket-response events into onSuccess, onFailure and onEnd callbacks, so subclasses
 * implement only onSuccess and may override the other two.
 */
package com.veltetro.fun.socket.rsp;

import android.os.Looper;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.R;

import io.reactivex.observers.DisposableObserver;

public abstract class SocketCommonObserver<T>  extends DisposableObserver<T>  {
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T data) {
        // A null item goes to onFailure with the network-error text instead of reaching onSuccess.
        if (data != null ) {
            onSuccess(data);
        } else {
            onFailure(BaseApplication.getInstance().getString(R.string.app_net_error));
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(BaseApplication.getInstance().getString(R.string.app_net_error));
        AppLog.debug("devtag", "onError");
        onEnd();
    }

    @Override
    public void onComplete() {
        AppLog.debug("devtag", "onComplete");
        onEnd();
    }

    public abstract void onSuccess(T data);

    public void onFailure(String error) {
        // The toast is shown only when called on the main thread; on any other thread the failure
        // message is dropped.
        if(Looper.getMainLooper() == Looper.myLooper()){
            CommonUtils.showToast(error);
        }
    }

    public void onEnd() {}

}
