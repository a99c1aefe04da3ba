/*
 * Connects NewSubjectActivity to its layout: the constructor finds each view by id in the given
 * root, casts it to the field's type and assigns it into the activity. Views that have click
 * handlers get debouncing listeners that forward taps to the activity's methods. unbind reverses
 * all of this once, nulling the fields and detaching the listeners; a second call throws.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCImageView;

public class NewSubjectActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind sets it to null, and that is how a repeated unbind is detected.
     */
    private NewSubjectActivity target;
    /**
     * The clickable views are kept so that unbind can remove their listeners after the target
     * fields have been cleared.
     */
    private View cancleClickView;
    private View rightBtnClickView;
    private View selectImgClickView;

    @UiThread
    public NewSubjectActivity_ViewBinding(NewSubjectActivity target, View source) {
        this.target = target;

        View cancle;
        // Each lookup fails with an error naming the field and methods in this string if the
        // layout lacks the id; the same view serves as a field and as a click source for two
        // methods.
        cancle = Utils.findRequiredView(source, R.id.cancle, "field 'cancle', method 'onBackPressed', and method 'onViewClicked'");
        target.cancle = Utils.castView(cancle, R.id.cancle, "field 'cancle'", TextView.class);
        cancleClickView = cancle;
        // The debouncing listener collapses rapid repeated taps into a single call.
        cancle.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                // Both handlers bound to the cancel view run on each tap, back handling first.
                target.onBackPressed();
                target.onViewClicked();
            }
        });

        View rightBtn;
        rightBtn = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClick'");
        target.rightBtn = Utils.castView(rightBtn, R.id.right_btn, "field 'rightBtn'", TextView.class);
        rightBtnClickView = rightBtn;
        rightBtn.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onRightBtnClick();
            }
        });
        // Views with no click handlers are looked up and cast in one step.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");

        View selectSubjectImg;
        selectSubjectImg = Utils.findRequiredView(source, R.id.select_subject_img, "field 'selectSubjectImg' and method 'onSelectVoteImgClicked'");
        target.selectSubjectImg = Utils.castView(selectSubjectImg, R.id.select_subject_img, "field 'selectSubjectImg'", ImageView.class);
        selectImgClickView = selectSubjectImg;
        selectSubjectImg.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onSelectVoteImgClicked();
            }
        });
        target.subjectImg = Utils.findRequiredViewAsType(source, R.id.subject_img, "field 'subjectImg'", FCImageView.class);
        target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
        target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
        target.titileZishu = Utils.findRequiredViewAsType(source, R.id.titile_zishu, "field 'titileZishu'", TextView.class);
        target.contentZishu = Utils.findRequiredViewAsType(source, R.id.content_zishu, "field 'contentZishu'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSubjectActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so any later call hits the check above.
        this.target = null;

        target.cancle = null;
        target.rightBtn = null;
        target.toolbar = null;
        target.toolbarDivLine = null;
        target.selectSubjectImg = null;
        target.subjectImg = null;
        target.titleEdit = null;
        target.contentEdit = null;
        target.titileZishu = null;
        target.contentZishu = null;

        // The listeners capture the activity, so detaching them drops the views' last references
        // to it.
        cancleClickView.setOnClickListener(null);
        cancleClickView = null;
        rightBtnClickView.setOnClickListener(null);
        rightBtnClickView = null;
        selectImgClickView.setOnClickListener(null);
        selectImgClickView = null;
    }
}
