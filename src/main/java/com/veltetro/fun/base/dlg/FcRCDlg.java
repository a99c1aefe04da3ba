/*
 * A prompt dialog with a title, a message, an optional text input and OK and cancel buttons. The
 * constructor loads its layout through the overridden setContentView, which binds the view fields,
 * so every setter can be used right after construction. The cancel button dismisses the dialog
 * through the generated binding until a caller replaces its click listener. Each setter does
 * nothing when its view field is null.
 */
package com.veltetro.fun.base.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.R;

public class FcRCDlg extends Dialog {

    /**
     * These fields are package-private because the generated binding class assigns and clears them
     * directly.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.desc)
    TextView message;
    @BindView(R.id.input)
    EditText mEditInput;
    @BindView(R.id.ok_btn)
    TextView mBtnOk;
    @BindView(R.id.cancel_btn)
    TextView mBtnCancel;

    private Context context;

    public FcRCDlg(Context context) {
        super(context, R.style.normal_dlg);
        this.context = context;
        // This goes through the override below, so the views are bound before the constructor
        // returns.
        setContentView(R.layout.fc_rc_dlg);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the lookup needs the inflated views to
        // exist.
        ButterKnife.bind(this);
    }

    /**
     * The annotation makes the generated binding call this method when cancel_btn is clicked.
     */
    @OnClick(R.id.cancel_btn)
    @Override
    public void dismiss() {
        AppLog.debug("BuddyProfileCard:dismiss");

        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    public void setOkButton(String ok, View.OnClickListener listener) {
        if (mBtnOk != null) {
            mBtnOk.setText(ok);
            mBtnOk.setOnClickListener(listener);
        }
    }

    /**
     * Setting a listener here replaces the default dismiss-on-click wiring, so the passed listener
     * has to dismiss the dialog itself if that is wanted.
     */
    public void setCancelButton(String cancel, View.OnClickListener listener) {
        if (mBtnCancel != null) {
            mBtnCancel.setText(cancel);
            mBtnCancel.setOnClickListener(listener);
        }
    }

    public void setTitleText(String text) {
        if (title != null) {
            title.setText(text);
        }
    }

    /**
     * Both message setters force the message view visible before setting its text.
     */
    public void setMessageWithColor(String text, int color) {
        if (message != null) {
            message.setVisibility(View.VISIBLE);
            message.setText(text);
            // color is a color resource id, resolved through the context's resources, not a packed
            // ARGB value.
            message.setTextColor(context.getResources().getColor(color));
        }
    }

    public void setMessageText(String text) {
        if (message != null) {
            message.setVisibility(View.VISIBLE);
            message.setText(text);
        }
    }

    public void setInputVisible(boolean visible) {
        if (mEditInput != null) {
            mEditInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public String getInputText() {
        // Returns an empty string rather than null when the input view is unbound, so callers
        // never receive null.
        return mEditInput != null ? mEditInput.getText().toString() : "";
    }

    public void hideCancelButton() {
        if (mBtnCancel != null) {
            mBtnCancel.setVisibility(View.GONE);
        }
    }

    public void showCancelButton() {
        if (mBtnCancel != null) {
            mBtnCancel.setVisibility(View.VISIBLE);
        }
    }
}
