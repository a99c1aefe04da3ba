package com.veltetro.fun.base.view;

import android.content.Context;

import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.base.view.dialog.OnActionSheetSelectedListener;

/**
 * The action sheet under the name the profile page uses for its cover sheet.
 */
public class CustomActionSheetDialog extends ActionSheetDialog {

    public CustomActionSheetDialog(String title, String message, String cancel, String[] destructive, String[] others,
                                   Context context, Enum<?> style, OnActionSheetSelectedListener listener) {
        super(title, message, cancel, destructive, others, context, style, listener);
    }
}
