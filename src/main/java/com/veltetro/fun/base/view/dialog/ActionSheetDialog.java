/*
 * The constructor builds a list of centered text rows anchored at the bottom of the screen, one
 * row for each non-empty string, and showSheet shows it. The title and message rows get no click
 * handler. Each item row and the cancel row dismiss the dialog and then pass their position to the
 * listener. Positions run through the destructive items and then the other items: with two
 * destructive and three other items, the others get 2, 3 and 4.
 */
package com.veltetro.fun.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.base.util.DensityUtils;

/**
 * A sheet of buttons from the bottom of the screen: optional title and message, the destructive
 * items (red), the other items, then cancel. Items are numbered in that order from 0; cancel
 * reports -1. Every style the callers pass is the action sheet.
 */
public class ActionSheetDialog extends Dialog implements DialogConfig {
    public static final int CANCEL_POSITION = -1;

    private final OnActionSheetSelectedListener listener;
    private final LinearLayout sheet;

    public ActionSheetDialog(String title, String message, String cancel, String[] destructive, String[] others,
                             Context context, Enum<?> style, OnActionSheetSelectedListener listener) {
        super(context);
        this.listener = listener;
        // Must come before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);

        addRow(title, Color.GRAY, 13, null);
        addRow(message, Color.GRAY, 13, null);
        // One counter runs across both arrays, and a null array adds no rows. The counter is
        // incremented at the call, so an empty item adds no row yet still takes its number. With
        // {"", "Delete"}, Delete reports 1.
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                addRow(item, Color.RED, 16, position++);
            }
        }
        if (others != null) {
            for (String item : others) {
                addRow(item, Color.BLACK, 16, position++);
            }
        }
        // Added last, so it sits at the bottom. An empty cancel string leaves the sheet without a
        // cancel row.
        addRow(cancel, Color.DKGRAY, 16, CANCEL_POSITION);

        setContentView(sheet);
        Window window = getWindow();
        // A transparent window background, bottom gravity and full width let the white sheet span
        // the bottom edge instead of sitting in a framed dialog box.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Rows without a position are labels; empty text adds no row. */
    private void addRow(String text, int color, int textSp, Integer position) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp);
        row.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(getContext(), 14);
        row.setPadding(padding, padding, padding, padding);
        if (position != null) {
            row.setOnClickListener(v -> {
                // Dismisses before the callback, so the dialog is already closing when the
                // listener runs.
                dismiss();
                if (listener != null) {
                    listener.onSelected(this, position);
                }
            });
        }
        sheet.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showSheet() {
        show();
    }
}
