/*
 * Connects a HeadViewHolder's annotated fields to views found in the item layout, and clears them
 * again on unbind. The constructor fails through findRequiredView* if a required id is missing.
 * unbind works only once.
 */
package com.veltetro.fun.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class UserHeadAdapter$HeadViewHolder_ViewBinding implements Unbinder {
    private UserHeadAdapter.HeadViewHolder target;

    @UiThread
    public UserHeadAdapter$HeadViewHolder_ViewBinding(UserHeadAdapter.HeadViewHolder target, View source) {
        this.target = target;

        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userContent = Utils.findRequiredView(source, R.id.user_content, "field 'userContent'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UserHeadAdapter.HeadViewHolder target = this.target;
        // A second unbind throws, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userIcon = null;
        target.userName = null;
        target.userContent = null;
    }
}
