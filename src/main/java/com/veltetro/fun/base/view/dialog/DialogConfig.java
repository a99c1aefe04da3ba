package com.veltetro.fun.base.view.dialog;

/**
 * Styles the action sheet dialogs take.
 */
public interface DialogConfig {
    enum ActionSheetStyle {
        ActionSheet
    }
}
