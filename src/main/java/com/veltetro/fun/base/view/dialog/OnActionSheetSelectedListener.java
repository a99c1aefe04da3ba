package com.veltetro.fun.base.view.dialog;

/**
 * Told which item of an ActionSheetDialog was tapped: items count from 0, cancel is -1.
 */
public interface OnActionSheetSelectedListener {
    void onSelected(Object dialog, int which);
}
