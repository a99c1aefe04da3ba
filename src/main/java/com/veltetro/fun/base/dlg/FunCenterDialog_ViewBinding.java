/*
 * Assigns FunCenterDialog's five view fields from an inflated source view and attaches no click
 * listeners. unbind nulls those fields and can run only once.
 */
package com.veltetro.fun.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class FunCenterDialog_ViewBinding implements Unbinder {
    private FunCenterDialog target;

    @UiThread
    public FunCenterDialog_ViewBinding(FunCenterDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the layout or the view is not
        // of the requested class, so a layout missing any of these views fails at bind time.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
        target.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", EditText.class);
        target.okBtnView = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtnView'", TextView.class);
        target.cancelBtnView = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtnView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FunCenterDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first means a second unbind call throws instead of clearing the
        // fields twice.
        this.target = null;

        target.titleView = null;
        target.descView = null;
        target.inputView = null;
        target.okBtnView = null;
        target.cancelBtnView = null;
    }
}
