/*
 * Binds the views of the circle-creation fragment's layout into the fragment's fields, attaches
 * their listeners, and removes all of this again in unbind. The constructor looks up each id in
 * the source view, casts it to the declared widget type and assigns it to the target. For each
 * view that gets a listener, it also keeps its own reference to that view, so unbind can detach
 * exactly what was attached. Clicks on the head image go through a debounce to showChoosePhoto,
 * and the two edit texts call afterCircleNameChanged and afterCircleIntroChanged after each
 * change. The long-press text and image both pass raw touch events to touchListener. unbind may
 * run only once after construction; a second call throws.
 */
package com.veltetro.fun.ui.circle.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCImageView;

public class CircleCreateFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and a repeated unbind is detected by
     * finding it already null.
     */
    private CircleCreateFragment target;

    /**
     * Views that received a listener are held here, apart from the target's fields, so unbind can
     * still reach them after it has nulled the fragment's references.
     */
    private View viewItemHead;
    /**
     * The watcher instance is kept because removeTextChangedListener removes by instance, and only
     * this exact object can be detached.
     */
    private TextWatcher viewItemInputTextWatcher;
    private View viewItemInput;
    private TextWatcher viewIntroEdittextTextWatcher;
    private View viewIntroEdittext;
    private View viewLongpressText;
    private View viewLongpressImageview;

    /**
     * The lint suppression covers the two touch listeners below, which handle touches themselves
     * without calling performClick. Each required lookup throws if its id is missing from source,
     * and the quoted field description goes into the error message.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public CircleCreateFragment_ViewBinding(final CircleCreateFragment target, View source) {
        this.target = target;

        // Scratch reference reused for each view that needs both a field and a listener.
        View view;
        target.mShowLayout1 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout1, "field 'mShowLayout1'", RecyclerView.class);
        target.mShowLayout2 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout2, "field 'mShowLayout2'", LinearLayout.class);
        target.mShowLayout3 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout3, "field 'mShowLayout3'", RelativeLayout.class);
        target.mShowTipsLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_tips_layout, "field 'mShowTipsLayout'", LinearLayout.class);
        // The view is fetched as a plain View first, so one object can be cast for the field,
        // given the click listener and saved in viewItemHead.
        view = Utils.findRequiredView(source, R.id.create_circle_fragment_item_head, "field 'createCircleFragmentItemHead' and method 'showChoosePhoto'");
        target.createCircleFragmentItemHead = Utils.castView(view, R.id.create_circle_fragment_item_head, "field 'createCircleFragmentItemHead'", FCImageView.class);
        viewItemHead = view;
        // DebouncingOnClickListener drops clicks that arrive right after a previous one, so a
        // rapid double tap calls showChoosePhoto only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showChoosePhoto();
            }
        });
        target.createCircleFragmentItemTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_item_title, "field 'createCircleFragmentItemTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.create_circle_fragment_item_input, "field 'createCircleFragmentItemInput' and method 'afterCircleNameChanged'");
        target.createCircleFragmentItemInput = Utils.castView(view, R.id.create_circle_fragment_item_input, "field 'createCircleFragmentItemInput'", EditText.class);
        viewItemInput = view;
        // Only afterTextChanged does work; TextWatcher requires the other two callbacks, and they
        // are left empty. It fires for every edit, including text set from code.
        viewItemInputTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterCircleNameChanged();
            }
        };
        ((TextView) view).addTextChangedListener(viewItemInputTextWatcher);
        target.createCircleFragmentItemEditLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_item_edit_layout, "field 'createCircleFragmentItemEditLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.create_circle_fragment_longpress_text, "field 'createCircleFragmentLongpressText' and method 'touchListener'");
        target.createCircleFragmentLongpressText = Utils.castView(view, R.id.create_circle_fragment_longpress_text, "field 'createCircleFragmentLongpressText'", TextView.class);
        viewLongpressText = view;
        // The listener returns whatever touchListener returns, so that method decides whether the
        // event is consumed and whether the rest of the gesture reaches this view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.touchListener(v, event);
            }
        });
        // Uses the same handler as the text view; touchListener receives the touched view v, which
        // lets it tell the two sources apart.
        view = Utils.findRequiredView(source, R.id.create_circle_fragment_longpress_imageview, "field 'createCircleFragmentLongpressImageview' and method 'touchListener'");
        target.createCircleFragmentLongpressImageview = Utils.castView(view, R.id.create_circle_fragment_longpress_imageview, "field 'createCircleFragmentLongpressImageview'", ImageView.class);
        viewLongpressImageview = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.touchListener(v, event);
            }
        });
        target.createCircleFragmentLayout3Toplayout = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout3_toplayout, "field 'createCircleFragmentLayout3Toplayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.create_circle_intro_edittext, "field 'createCircleIntroEdittext' and method 'afterCircleIntroChanged'");
        target.createCircleIntroEdittext = Utils.castView(view, R.id.create_circle_intro_edittext, "field 'createCircleIntroEdittext'", EditText.class);
        viewIntroEdittext = view;
        viewIntroEdittextTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterCircleIntroChanged();
            }
        };
        ((TextView) view).addTextChangedListener(viewIntroEdittextTextWatcher);
        target.createCircleFragmentSubtitle = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_subtitle, "field 'createCircleFragmentSubtitle'", TextView.class);
        target.createCircleFragmentPrivateSwith = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_private_swith, "field 'createCircleFragmentPrivateSwith'", IosSwitchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleCreateFragment target = this.target;
        // A second unbind throws here instead of silently repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that this binding no longer holds the fragment.
        this.target = null;

        target.mShowLayout1 = null;
        target.mShowLayout2 = null;
        target.mShowLayout3 = null;
        target.mShowTipsLayout = null;
        target.createCircleFragmentItemHead = null;
        target.createCircleFragmentItemTitle = null;
        target.createCircleFragmentItemInput = null;
        target.createCircleFragmentItemEditLayout = null;
        target.createCircleFragmentLongpressText = null;
        target.createCircleFragmentLongpressImageview = null;
        target.createCircleFragmentLayout3Toplayout = null;
        target.createCircleIntroEdittext = null;
        target.createCircleFragmentSubtitle = null;
        target.createCircleFragmentPrivateSwith = null;

        // Listeners are taken off the views themselves because the views can outlive this binding,
        // and the anonymous listeners would otherwise keep referencing the fragment.
        viewItemHead.setOnClickListener(null);
        viewItemHead = null;
        ((TextView) viewItemInput).removeTextChangedListener(viewItemInputTextWatcher);
        viewItemInputTextWatcher = null;
        viewItemInput = null;
        viewLongpressText.setOnTouchListener(null);
        viewLongpressText = null;
        viewLongpressImageview.setOnTouchListener(null);
        viewLongpressImageview = null;
        ((TextView) viewIntroEdittext).removeTextChangedListener(viewIntroEdittextTextWatcher);
        viewIntroEdittextTextWatcher = null;
        viewIntroEdittext = null;
    }
}
