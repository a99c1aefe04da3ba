/*
 * Looks up the holder's head image and name views by id and stores them in its fields, then clears
 * them again on unbind. A binding can be unbound only once: a second call throws because target is
 * already null.
 */
package com.veltetro.fun.ui.circle.widget.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FunSimpleViewHolder_ViewBinding implements Unbinder {
    private FunSimpleViewHolder target;

    @UiThread
    public FunSimpleViewHolder_ViewBinding(FunSimpleViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or of another type, and names the
        // field in the message.
        target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FunSimpleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userHead = null;
        target.userName = null;
    }
}
