/*
 * Fills FcRCDlg's view fields from an inflated source view and wires the cancel button to call
 * dismiss through a debounced click listener. unbind clears the fields and that listener, and can
 * run only once.
 */
package com.veltetro.fun.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class FcRCDlg_ViewBinding implements Unbinder {
    private FcRCDlg target;

    /**
     * This is kept separately so unbind can still remove the click listener after the target's
     * fields are cleared.
     */
    private View cancelBtnView;

    @UiThread
    public FcRCDlg_ViewBinding(final FcRCDlg target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.desc, "field 'message'", TextView.class);
        target.mEditInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mEditInput'", EditText.class);
        target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'mBtnOk'", TextView.class);
        // The cancel view is looked up once as a plain View so it can serve both as the field,
        // after the cast, and as the click target.
        view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mBtnCancel' and method 'dismiss'");
        target.mBtnCancel = Utils.castView(view, R.id.cancel_btn, "field 'mBtnCancel'", TextView.class);
        cancelBtnView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a double tap calls dismiss once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FcRCDlg target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields marks the binding as cleared, so a second unbind
        // hits the exception above.
        this.target = null;

        target.title = null;
        target.message = null;
        target.mEditInput = null;
        target.mBtnOk = null;
        target.mBtnCancel = null;

        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
    }
}
