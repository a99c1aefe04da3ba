/*
 * Connects MembersCircleActivity's annotated fields and click handlers to its layout through
 * ButterKnife. The constructor looks up each view in source by id, checks its type and stores it
 * in the activity's field. Five clickable views also get a DebouncingOnClickListener that calls
 * the matching activity method and are kept in fields. unbind clears every field and detaches
 * those five listeners, and a second call throws.
 */
package com.veltetro.fun.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MembersCircleActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null here is how a repeated unbind is detected.
     */
    private MembersCircleActivity target;

    /**
     * The views that received click listeners are kept so that unbind can remove those listeners
     * after the activity's fields are cleared.
     */
    private View viewToolbarCancel;
    private View viewToolbarBack;
    private View viewToolbarDelete;
    private View viewToolbarMore;
    private View viewEdittextCancel;

    @UiThread
    public MembersCircleActivity_ViewBinding(final MembersCircleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and its description
        // string names both the field and the handler in that error. castView then checks that the
        // view really is a TextView.
        view = Utils.findRequiredView(source, R.id.members_circle_toolbar_cancel, "field 'membersCircleToolbarCancel' and method 'cancleEvent'");
        target.membersCircleToolbarCancel = Utils.castView(view, R.id.members_circle_toolbar_cancel, "field 'membersCircleToolbarCancel'", TextView.class);
        viewToolbarCancel = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so a double tap does not run cancleEvent twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancleEvent();
            }
        });
        view = Utils.findRequiredView(source, R.id.members_circle_toolbar_back, "field 'membersCircleToolbarBack' and method 'outEvent'");
        target.membersCircleToolbarBack = Utils.castView(view, R.id.members_circle_toolbar_back, "field 'membersCircleToolbarBack'", ImageView.class);
        viewToolbarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.outEvent();
            }
        });
        // The title only needs a typed lookup and no click handler, so findRequiredViewAsType does
        // the find and the cast in one call.
        target.membersCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.members_circle_toolbar_title, "field 'membersCircleToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.members_circle_toolbar_delete, "field 'membersCircleToolbarDelete' and method 'deleteUsersEvent'");
        target.membersCircleToolbarDelete = Utils.castView(view, R.id.members_circle_toolbar_delete, "field 'membersCircleToolbarDelete'", TextView.class);
        viewToolbarDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteUsersEvent();
            }
        });
        view = Utils.findRequiredView(source, R.id.members_circle_toolbar_more, "field 'membersCircleToolbarMore' and method 'showMenuDialog'");
        target.membersCircleToolbarMore = Utils.castView(view, R.id.members_circle_toolbar_more, "field 'membersCircleToolbarMore'", ImageView.class);
        viewToolbarMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMenuDialog();
            }
        });
        target.membersCircleToolbar = Utils.findRequiredViewAsType(source, R.id.members_circle_toolbar, "field 'membersCircleToolbar'", Toolbar.class);
        // The divider is stored as a plain View, so no cast is needed.
        target.membersCircleToolbarDivLine = Utils.findRequiredView(source, R.id.members_circle_toolbar_div_line, "field 'membersCircleToolbarDivLine'");
        target.membersCircleSelectedBuddyRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_circle_selected_buddy_recyclerview, "field 'membersCircleSelectedBuddyRecyclerview'", RecyclerView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.members_circle_selected_buddy_edittext, "field 'mEditText'", XEditText.class);
        target.membersCircleSelectedBuddyLayout = Utils.findRequiredViewAsType(source, R.id.members_circle_selected_buddy_layout, "field 'membersCircleSelectedBuddyLayout'", BuddySelectLinearlayout.class);
        target.membersCircleList = Utils.findRequiredViewAsType(source, R.id.members_circle_list, "field 'membersCircleList'", SwipeMenuRecyclerView.class);
        target.membersCircleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_circle_refresh_layout, "field 'membersCircleRefreshLayout'", SmartRefreshLayout.class);
        // The search cancel button gets a listener so that a click calls cancelEdit, which clears
        // the query and reloads the list.
        view = Utils.findRequiredView(source, R.id.members_circle_selected_buddy_edittext_cancel, "field 'membersCircleSelectedBuddyEdittextCancel' and method 'cancelEdit'");
        target.membersCircleSelectedBuddyEdittextCancel = Utils.castView(view, R.id.members_circle_selected_buddy_edittext_cancel, "field 'membersCircleSelectedBuddyEdittextCancel'", TextView.class);
        viewEdittextCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelEdit();
            }
        });
        target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MembersCircleActivity target = this.target;
        // target is cleared before anything else, so a second unbind fails here instead of
        // dereferencing nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.membersCircleToolbarCancel = null;
        target.membersCircleToolbarBack = null;
        target.membersCircleToolbarTitle = null;
        target.membersCircleToolbarDelete = null;
        target.membersCircleToolbarMore = null;
        target.membersCircleToolbar = null;
        target.membersCircleToolbarDivLine = null;
        target.membersCircleSelectedBuddyRecyclerview = null;
        target.mEditText = null;
        target.membersCircleSelectedBuddyLayout = null;
        target.membersCircleList = null;
        target.membersCircleRefreshLayout = null;
        target.membersCircleSelectedBuddyEdittextCancel = null;
        target.searchLay = null;

        // Removing the listeners means the kept views stop holding anonymous classes that
        // reference the activity.
        viewToolbarCancel.setOnClickListener(null);
        viewToolbarCancel = null;
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewToolbarDelete.setOnClickListener(null);
        viewToolbarDelete = null;
        viewToolbarMore.setOnClickListener(null);
        viewToolbarMore = null;
        viewEdittextCancel.setOnClickListener(null);
        viewEdittextCancel = null;
    }
}
