package com.veltetro.fun.base.view;

import android.content.Context;

import com.veltetro.fun.base.view.dialog.OnActionSheetSelectedListener;

/**
 * The action sheet of com.veltetro.fun.base.view.dialog under the name the feed and chat lists use.
 */
public class ActionSheetDialog extends com.veltetro.fun.base.view.dialog.ActionSheetDialog {

    public ActionSheetDialog(String title, String message, String cancel, String[] destructive, String[] others,
                             Context context, Enum<?> style, OnActionSheetSelectedListener listener) {
        super(title, message, cancel, destructive, others, context, style, listener);
    }
}
