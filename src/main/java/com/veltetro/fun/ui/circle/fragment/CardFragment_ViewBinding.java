/*
 * Connects CardFragment's annotated fields to the views of its inflated layout and routes card
 * clicks to startSubjectDetailAc. The constructor does every lookup at once. unbind reverses it by
 * clearing the fields and the click listener, so the fragment keeps no references to a discarded
 * view tree.
 */
package com.veltetro.fun.ui.circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCImageView;

public class CardFragment_ViewBinding implements Unbinder {
    private CardFragment target;

    /**
     * Kept so that unbind can remove the click listener installed here.
     */
    private View clickTarget;

    @UiThread
    public CardFragment_ViewBinding(final CardFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is missing or the
        // view has another type.
        target.circleCardHead = Utils.findRequiredViewAsType(source, R.id.circle_card_head, "field 'circleCardHead'", FCImageView.class);
        view = Utils.findRequiredView(source, R.id.circle_card_cardview, "field 'mCardView' and method 'startSubjectDetailAc'");
        target.mCardView = Utils.castView(view, R.id.circle_card_cardview, "field 'mCardView'", CardView.class);
        clickTarget = view;
        // The debouncing listener filters out rapid repeated clicks before it calls
        // startSubjectDetailAc.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startSubjectDetailAc();
            }
        });
        target.circleCardDesc = Utils.findRequiredViewAsType(source, R.id.circle_card_desc, "field 'circleCardDesc'", TextView.class);
        target.circleCardPilelayout = Utils.findRequiredViewAsType(source, R.id.circle_card_pilelayout, "field 'circleCardPilelayout'", PileLayout.class);
        target.circleCardJoined = Utils.findRequiredViewAsType(source, R.id.circle_card_joined, "field 'circleCardJoined'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CardFragment target = this.target;
        // target is cleared on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleCardHead = null;
        target.mCardView = null;
        target.circleCardDesc = null;
        target.circleCardPilelayout = null;
        target.circleCardJoined = null;

        clickTarget.setOnClickListener(null);
        clickTarget = null;
    }
}
