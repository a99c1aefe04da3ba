package com.veltetro.fun.base.view.sheet;

/**
 * Styles of the feed list's action sheets.
 */
public class SheetDialog {
    public enum SheetStyle {
        ActionSheet
    }
}
