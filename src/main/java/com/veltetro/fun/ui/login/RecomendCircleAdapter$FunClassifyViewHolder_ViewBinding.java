/*
 * Binds the eight views of one recommended-circle row into a FunClassifyViewHolder's fields by id,
 * with no click listeners. unbind() clears those fields and may run only once per binding.
 */
package com.veltetro.fun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.CircleClassifyLabel;
import com.veltetro.pictureservice.view.FCImageView;

public class RecomendCircleAdapter$FunClassifyViewHolder_ViewBinding implements Unbinder {
    private RecomendCircleAdapter.FunClassifyViewHolder target;

    /**
     * Every id must exist under source. findRequiredViewAsType also throws IllegalStateException
     * when the found view's class differs, for example if circle_type were not a
     * CircleClassifyLabel.
     */
    @UiThread
    public RecomendCircleAdapter$FunClassifyViewHolder_ViewBinding(RecomendCircleAdapter.FunClassifyViewHolder target,
                                                                   View source) {
        this.target = target;

        target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
        target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
        target.circleType = Utils.findRequiredViewAsType(source, R.id.circle_type, "field 'circleType'", CircleClassifyLabel.class);
        target.circleMemberCount = Utils.findRequiredViewAsType(source, R.id.circle_member_count, "field 'circleMemberCount'", TextView.class);
        target.circlePosterCount = Utils.findRequiredViewAsType(source, R.id.circle_poster_count, "field 'circlePosterCount'", TextView.class);
        target.circleLay = Utils.findRequiredViewAsType(source, R.id.circle_lay, "field 'circleLay'", LinearLayout.class);
        target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", CheckBox.class);
        // singleJoin is bound untyped with findRequiredView, so any View class in the layout is
        // accepted.
        target.singleJoin = Utils.findRequiredView(source, R.id.join_circle, "field 'singleJoin'");
    }

    /**
     * target doubles as the cleared marker: it is nulled before the fields, so a second call
     * throws instead of clearing again.
     */
    @Override
    @CallSuper
    public void unbind() {
        RecomendCircleAdapter.FunClassifyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.circleCover = null;
        target.circleName = null;
        target.circleType = null;
        target.circleMemberCount = null;
        target.circlePosterCount = null;
        target.circleLay = null;
        target.selectIcon = null;
        target.singleJoin = null;
    }
}
