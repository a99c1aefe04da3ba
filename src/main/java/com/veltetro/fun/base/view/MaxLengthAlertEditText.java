/*
 * Edit text that blocks a paste which would push the text past a length limit and explains the
 * limit in a dialog. The limit is either the max of a LengthFilter seen in setFilters or a value
 * from setMaxLengthNoCut, which takes precedence. onTextContextMenuItem consults isPasteTooLong
 * before letting the platform paste, the input connection is adjusted so the keyboard offers a
 * Done action, and parents are kept from intercepting touches.
 */
package com.veltetro.fun.base.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.dlg.FcRCDlg;

/**很长的文本编辑组件，支持错误提示
 */

public class MaxLengthAlertEditText extends AppCompatEditText {
    /**
     * Constructor context, used to read the clipboard and to build the dialog and its strings.
     */
    private Context context;
    private int maxLength;
    /**
     * Set only through setMaxLengthNoCut; when it is positive it overrides maxLength.
     */
    private int noCutMaxLength;
    FcRCDlg alertDialog;

    public MaxLengthAlertEditText(Context context) {
        super(context);
        setContext(context);
    }

    public MaxLengthAlertEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public MaxLengthAlertEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = false;
        switch (id) {
            // A paste that fits falls through to default, so the platform performs it; a blocked
            // paste is reported as consumed and nothing is inserted.
            case android.R.id.paste:
                if (isPasteTooLong()) {
                    consumed = true;
                    break;
                }
            default:
                consumed = super.onTextContextMenuItem(id);
        }
        return consumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parents such as scroll containers from intercepting the gesture, so the field can
        // scroll its own long text.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        try {
            // The low byte of imeOptions holds the editor action; if it shares any bit with
            // IME_ACTION_DONE, it is cleared by XOR and replaced with DONE.
            int imeAction = outAttrs.imeOptions & 0x000000ff;
            if ((imeAction & EditorInfo.IME_ACTION_DONE) != 0) {
                outAttrs.imeOptions = outAttrs.imeOptions ^ imeAction;
                outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
            }
            // Clearing this flag lets the keyboard show the action on its enter key instead of
            // suppressing it.
            if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
                outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inputConnection;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    protected boolean isPasteTooLong() {
        boolean result = false;
        // A limit of 0 means none is set, so the clipboard is not read and the paste is allowed.
        if (getRealMaxLength() > 0) {
            String pasterText = AppUtils.getClipboardText(context);
            AppLog.debug("MaxLengthAlertEditText", "pasterText:" + pasterText);
            AppLog.debug("MaxLengthAlertEditText", "maxLength:" + maxLength);
            AppLog.debug("MaxLengthAlertEditText", "getCurrLength:" + getCurrTextLength());
            if (pasterText != null) {
                // Selected text is replaced by the paste, so its length is subtracted: 10
                // characters with 4 selected and a 7-character paste under a limit of 12 gives
                // 6+7=13, which is blocked.
                int currlenght = getCurrTextLength() - Math.abs(getSelectionEnd() - getSelectionStart());
                if (pasterText.length() + currlenght > getRealMaxLength()) {
                    AppLog.debug("MaxLengthAlertEditText", "too long");
                    showTooLongDialog();
                    result = true;
                }
            }
        }
        return result;
    }

    public int getRealMaxLength() {
        if (noCutMaxLength > 0) {
            return noCutMaxLength;
        }
        return maxLength;
    }

    public int getCurrTextLength() {
        return this.getText() == null ? 0 : this.getText().length();
    }

    /**
     * 外部可以直接利用setFilters设置最大长度
     */
    @Override
    public void setFilters(InputFilter[] filter) {
        super.setFilters(filter);
        try {
            // LengthFilter.getMax exists from Lollipop on, so on older releases maxLength keeps
            // its previous value. Only the first LengthFilter found counts, and a filter array
            // without one leaves maxLength unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (filter != null) {
                    for (InputFilter f : filter) {
                        if (f instanceof InputFilter.LengthFilter) {
                            maxLength = ((InputFilter.LengthFilter) f).getMax();
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.printException(ex);
        }

    }

    private void showTooLongDialog() {
        if (alertDialog == null) {
            // Created once on first use and then reused; the message is rebuilt on every call so
            // it shows the current limit.
            alertDialog = new FcRCDlg(context);
        }
        alertDialog.setMessageText(context.getString(R.string.input_too_long, getRealMaxLength()));
        alertDialog.setOkButton(context.getString(R.string.i_know), view -> {
            alertDialog.dismiss();
        });
        alertDialog.hideCancelButton();
        alertDialog.show();
    }

    /**
     * This limit installs no input filter, so typed text is not cut by it; it is enforced only
     * when pasting.
     */
    public void setMaxLengthNoCut(int maxLengthNoCut) {
        noCutMaxLength = maxLengthNoCut;
    }
}
