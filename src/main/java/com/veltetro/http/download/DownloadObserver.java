/*
 * Routes a stream of DownloadEvents: DONE goes to onDownloaded and any other event to onProgress.
 * The stream ends with onFinished whether it completes or fails; a failure is first logged and
 * shown as a network-error toast.
 */
package com.veltetro.http.download;

import android.os.Looper;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.R;

import io.reactivex.observers.DisposableObserver;

/**
 * Receives the events of a download or upload: progress steps, then onDownloaded with the DONE
 * event; onFinished after completion or failure.
 */
public abstract class DownloadObserver extends DisposableObserver<DownloadEvent> {

    public abstract void onDownloaded(DownloadEvent event);

    public void onProgress(DownloadEvent event) {
    }

    public void onFinished() {
    }

    public void showError(String error) {
        // The toast appears only when the call runs on the main thread; on any other thread the
        // error text is dropped.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            CommonUtils.showToast(error);
        }
    }

    @Override
    public void onNext(DownloadEvent event) {
        if (event.getStatus() == DownloadEvent.DONE) {
            onDownloaded(event);
        } else {
            onProgress(event);
        }
    }

    @Override
    public void onError(Throwable e) {
        AppLog.error("download", "failed", e);
        showError(BaseApplication.getInstance().getString(R.string.app_net_error));
        onFinished();
    }

    @Override
    public void onComplete() {
        onFinished();
    }
}
