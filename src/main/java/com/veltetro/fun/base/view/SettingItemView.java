/*
 * Builds a horizontal settings row in code from five children, in this order: a hidden icon, a
 * title that takes the spare width, a value text, a hidden switch and a trailing arrow. Each
 * chainable setter changes one child, and several setter names forward to the same setter. Any of
 * the switch setters shows the switch and hides the arrow, while setShowArrow can show the arrow
 * again. So the last of these calls decides what the row ends with.
 */
package com.veltetro.fun.base.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.DensityUtils;

/**
 * One settings row: optional icon, title, value text on the right and either an arrow or a switch.
 * Setters return this so calls can be chained.
 */
public class SettingItemView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final TextView value;
    private final IosSwitchView switchView;
    private final TextView arrow;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(context, 16);
        // Sets 16dp on every side. setEndPadding later replaces only the right side.
        setPadding(padding, padding, padding, padding);

        icon = new ImageView(context);
        icon.setVisibility(GONE);
        int iconSize = DensityUtils.dp2px(context, 22);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = DensityUtils.dp2px(context, 12);
        addView(icon, iconParams);

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 lets the title take all the space the other children leave, which
        // pushes the value, switch and arrow to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        value = new TextView(context);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(value);

        switchView = new IosSwitchView(context);
        switchView.setVisibility(GONE);
        addView(switchView, new LayoutParams(DensityUtils.dp2px(context, 48), DensityUtils.dp2px(context, 28)));

        arrow = new TextView(context);
        // A single right-pointing angle quotation mark, drawn as text, serves as the arrow.
        arrow.setText("\u203A");
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        arrow.setPadding(DensityUtils.dp2px(context, 8), 0, 0, 0);
        addView(arrow);
    }

    public SettingItemView setTitle(String text) {
        title.setText(text);
        return this;
    }

    /** 0 hides the icon. */
    public SettingItemView setIcon(int resId) {
        if (resId == 0) {
            // Hiding keeps the last image set. The icon is only gone from the layout and takes no
            // space.
            icon.setVisibility(GONE);
        } else {
            icon.setVisibility(VISIBLE);
            icon.setImageResource(resId);
        }
        return this;
    }

    public SettingItemView setValue(String text) {
        value.setText(text);
        return this;
    }

    public SettingItemView setValueText(String text) {
        return setValue(text);
    }

    public SettingItemView setRightText(String text) {
        return setValue(text);
    }

    public SettingItemView setValueTextColor(int colorRes) {
        // Takes a color resource id, not a color value. ContextCompat resolves it against the
        // row's context.
        value.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public SettingItemView setShowArrow(boolean show) {
        arrow.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public SettingItemView setArrowVisible(boolean visible) {
        return setShowArrow(visible);
    }

    public SettingItemView setEndPadding(int px) {
        // Keeps the left, top and bottom padding and sets only the right padding, in pixels.
        setPadding(getPaddingLeft(), getPaddingTop(), px, getPaddingBottom());
        return this;
    }

    public SettingItemView setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    public SettingItemView setItemClickListener(OnClickListener listener) {
        return setClickListener(listener);
    }

    public SettingItemView setOnItemClickListener(OnClickListener listener) {
        return setClickListener(listener);
    }

    /** A switch row shows the switch in place of the arrow. */
    public SettingItemView setSwitchType(int type) {
        // The row then ends in the switch instead of the arrow. A later setShowArrow(true) would
        // show both.
        switchView.setVisibility(VISIBLE);
        arrow.setVisibility(GONE);
        return this;
    }

    public SettingItemView setSwitchOn(boolean on) {
        // Puts the row into switch mode first, so one setSwitchOn call is enough to build a switch
        // row.
        setSwitchType(0);
        switchView.setOpened(on);
        return this;
    }

    public SettingItemView setSwitchOpened(boolean opened) {
        return setSwitchOn(opened);
    }

    public SettingItemView setSwitchChecked(boolean checked) {
        return setSwitchOn(checked);
    }

    public SettingItemView setSwitchListener(IosSwitchView.OnStateChangedListener listener) {
        // Also puts the row into switch mode, so adding a listener on its own hides the arrow.
        setSwitchType(0);
        switchView.setOnStateChangedListener(listener);
        return this;
    }

    public SettingItemView setOnStateChangedListener(IosSwitchView.OnStateChangedListener listener) {
        return setSwitchListener(listener);
    }
}
