/*
 * A Dialog base that ignores repeat show and dismiss calls and lets a caller attach a
 * DialogListener. The listener hears onAttach once when it is set and onShow on every show() call.
 * The dialog dismisses itself when its window detaches.
 */
package com.veltetro.fun.base.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.R;

public class BaseDialog extends Dialog {

    protected DialogListener listener;
    protected Context context;

    /**
     * onShow runs before the dialog is displayed and fires even when the dialog is already
     * showing, because show() checks isShowing only after notifying.
     */
    public interface DialogListener {
        void onShow(Dialog dialog);
        void onAttach(Dialog dialog);
    }

    public BaseDialog(Context context) {
        this(context, R.style.common_dlg);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The layout is set first, so by the time onAttach runs the dialog already holds its content
     * view; this calls Dialog.setContentView directly, so subclass overrides of setContentView are
     * bypassed.
     */
    public void setContentWithListener(int layoutId, DialogListener listener) {
        super.setContentView(layoutId);
        setListener(listener);
    }

    @Override
    public void dismiss() {
        AppLog.debug("BuddyProfileCard:dismiss");

        // The isShowing guard turns a second dismiss, such as the one from onDetachedFromWindow
        // after a normal close, into a no-op.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        if (listener != null) {
            listener.onShow(this);
        }

        if (!isShowing()) {
            super.show();
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.listener.onAttach(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        dismiss();
        super.onDetachedFromWindow();
    }
}
