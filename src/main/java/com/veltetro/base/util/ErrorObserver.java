package com.veltetro.base.util;

import io.reactivex.observers.DisposableObserver;

/**
 * Subscriber for work whose results nobody reads: errors are logged, nothing else happens.
 */
public class ErrorObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        AppLog.error(AppLog.TAG, "", e);
    }

    @Override
    public void onComplete() {
    }
}
