/*
 * Binds the single RecyclerView of CircleDetailContentFragment into its mRecyclerview field and
 * nulls it again on unbind. The constructor throws if the id is absent from the source view.
 * unbind may be called once; a second call throws because target is already null.
 */
package com.veltetro.fun.ui.circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;

public class CircleDetailContentFragment_ViewBinding implements Unbinder {
    private CircleDetailContentFragment target;

    @UiThread
    public CircleDetailContentFragment_ViewBinding(CircleDetailContentFragment target, View source) {
        this.target = target;

        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.detail_content_notice_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleDetailContentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerview = null;
    }
}
