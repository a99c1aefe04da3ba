/*
 * A centered dialog on BaseDialog with a title, a description, an input field and OK and cancel
 * buttons. The constructor loads dialog_center through the overridden setContentView, which binds
 * the views before any setter runs. No button has a default action, so callers must supply click
 * listeners. Resource-id setters resolve strings through the stored Activity.
 */
package com.veltetro.fun.base.dlg;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetro.fun.R;

public class FunCenterDialog extends BaseDialog {

    /**
     * These fields are assigned and cleared by the generated binding class, so they stay
     * package-private.
     */
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.desc)
    TextView descView;
    @BindView(R.id.input)
    EditText inputView;
    @BindView(R.id.ok_btn)
    TextView okBtnView;
    @BindView(R.id.cancel_btn)
    TextView cancelBtnView;

    /**
     * The stored Activity is used only to resolve string resources in setTitleRes and
     * setOkButtonText.
     */
    private Activity activity;

    public FunCenterDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        // BaseDialog.setContentWithListener calls Dialog.setContentView directly, so only this
        // path rebinds the views.
        initView();
    }

    private void initView(){
        setContentView(R.layout.dialog_center);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * res is a string resource id, not literal text.
     */
    public void setTitleRes(int res) {
        if (titleView != null) {
            titleView.setText(activity.getResources().getString(res));
        }
    }

    public void setDescText(String text) {
        if (descView != null) {
            descView.setText(text);
        }
    }

    public void setOkButtonText(int res){
        if(okBtnView != null){
            okBtnView.setText(activity.getResources().getString(res));
        }
    }

    public void setOkClickListener(View.OnClickListener listener) {
        if (okBtnView != null) {
            okBtnView.setOnClickListener(listener);
        }
    }

    /**
     * The binding sets no listener on the cancel button, so tapping it does nothing until this is
     * called.
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        if (cancelBtnView != null) {
            cancelBtnView.setOnClickListener(listener);
        }
    }

    /**
     * visibility takes one of View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setDescVisibility(int visibility) {
        if (descView != null) {
            descView.setVisibility(visibility);
        }
    }
}
