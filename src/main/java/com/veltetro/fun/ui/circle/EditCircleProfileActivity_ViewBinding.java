/*
 * Binds EditCircleProfileActivity's annotated fields to views under a root view, and undoes that
 * binding in unbind. The constructor looks up each required view by id and casts it to the field's
 * type. For the head, name and intro layouts, it also keeps the view and attaches a debouncing
 * click listener that calls showChoosePhoto, startEditNameActivity or startEditIntroActivity.
 * unbind is allowed once: it clears every field and detaches the three listeners.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class EditCircleProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here is how a second unbind is detected.
     */
    private EditCircleProfileActivity target;

    /**
     * The three click-wired views are kept so unbind can remove their listeners.
     */
    private View view2131231129;

    private View view2131231125;

    private View view2131231121;

    @UiThread
    public EditCircleProfileActivity_ViewBinding(final EditCircleProfileActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has the wrong type, with the
        // quoted text naming the field, so the layout must contain every one of these ids.
        target.editCircleToolbar = Utils.findRequiredViewAsType(source, R.id.edit_circle_toolbar, "field 'editCircleToolbar'", Toolbar.class);
        target.editCircleToolbarDivLine = Utils.findRequiredView(source, R.id.edit_circle_toolbar_div_line, "field 'editCircleToolbarDivLine'");
        target.editCircleHeadArrow = Utils.findRequiredViewAsType(source, R.id.edit_circle_head_arrow, "field 'editCircleHeadArrow'", ImageView.class);
        target.editCircleHead = Utils.findRequiredViewAsType(source, R.id.edit_circle_head, "field 'editCircleHead'", FCHeadImageView.class);
        // This view backs both a field and a click method, so it is found once, cast for the
        // field, and stored for unbinding.
        view = Utils.findRequiredView(source, R.id.edit_circle_head_layout, "field 'editCircleHeadLayout' and method 'showChoosePhoto'");
        target.editCircleHeadLayout = Utils.castView(view, R.id.edit_circle_head_layout, "field 'editCircleHeadLayout'", RelativeLayout.class);
        view2131231121 = view;
        // The debouncing listener drops rapid repeated taps, so a double tap does not open two
        // dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showChoosePhoto();
            }
        });
        target.editCircleNameArrow = Utils.findRequiredViewAsType(source, R.id.edit_circle_name_arrow, "field 'editCircleNameArrow'", ImageView.class);
        target.editCircleName = Utils.findRequiredViewAsType(source, R.id.edit_circle_name, "field 'editCircleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_circle_name_layout, "field 'editCircleNameLayout' and method 'startEditNameActivity'");
        target.editCircleNameLayout = Utils.castView(view, R.id.edit_circle_name_layout, "field 'editCircleNameLayout'", RelativeLayout.class);
        view2131231129 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startEditNameActivity();
              }
        });
        target.editCircleIntroTitle = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_title, "field 'editCircleIntroTitle'", TextView.class);
        target.editCircleIntroArrow = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_arrow, "field 'editCircleIntroArrow'", ImageView.class);
        target.editCircleIntroHeadLayout = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_head_layout, "field 'editCircleIntroHeadLayout'", RelativeLayout.class);
        target.editCircleIntroContent = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_content, "field 'editCircleIntroContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_circle_intro_layout, "field 'editCircleIntroLayout' and method 'startEditIntroActivity'");
        target.editCircleIntroLayout = Utils.castView(view, R.id.edit_circle_intro_layout, "field 'editCircleIntroLayout'", LinearLayout.class);
        view2131231125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startEditIntroActivity();
              }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditCircleProfileActivity target = this.target;
        // A second call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.editCircleToolbar = null;
        target.editCircleToolbarDivLine = null;
        target.editCircleHeadArrow = null;
        target.editCircleHead = null;
        target.editCircleHeadLayout = null;
        target.editCircleNameArrow = null;
        target.editCircleName = null;
        target.editCircleNameLayout = null;
        target.editCircleIntroTitle = null;
        target.editCircleIntroArrow = null;
        target.editCircleIntroHeadLayout = null;
        target.editCircleIntroContent = null;
        target.editCircleIntroLayout = null;

        // Listeners are removed because each one captures target, which would keep the activity
        // reachable from these views.
        view2131231121.setOnClickListener(null);
        view2131231121 = null;
        view2131231129.setOnClickListener(null);
        view2131231129 = null;
        view2131231125.setOnClickListener(null);
        view2131231125 = null;
    }
}
