/*
 * Finds the TextView with id text inside source and stores it in the holder's textView field.
 * unbind nulls that field and the held holder, and a second unbind throws IllegalStateException.
 * The lookup is required, so a list_item_area row without that id fails at construction.
 */
package com.veltetro.fun.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class AreaAdapter$AreaViewHolder_ViewBinding implements Unbinder {
    private AreaAdapter.AreaViewHolder target;

    @UiThread
    public AreaAdapter$AreaViewHolder_ViewBinding(AreaAdapter.AreaViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AreaAdapter.AreaViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
