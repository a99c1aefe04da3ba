/*
 * Shows an optional icon, a spacer and optional text as one centered block with 10dp side margins,
 * inflated from icon_text_btn_item. Construction reads the icontext styleable into fields and then
 * applies them through chained setters, which collapse the icon or text when given nothing. The
 * icon is a plain Drawable or resource set directly on an ImageView, and setMarginVisible can drop
 * the spacer entirely.
 */
package com.veltetro.fun.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.R;

public class IconTextBtn extends RelativeLayout {

    TextView textView;
    ImageView iconView;
    View marginView;

    private String text;
    private Drawable icon;

    private int marginWidth;
    private int textColor;
    private int textSize;

    public IconTextBtn(Context context) {
        this(context, null);
    }

    public IconTextBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(R.layout.icon_text_btn_item, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 10);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 10);

        textView = (TextView) view.findViewById(R.id.text);
        iconView = (ImageView) view.findViewById(R.id.icon);
        marginView = view.findViewById(R.id.magin_view);

        this.addView(view, layoutParams);
        // Runs after the views are found, because the setters called next use textView and
        // marginView, and setMarginWidth does so without a null check.
        readAttributes(context, attrs, defStyleAttr);

        textView.setTextColor(textColor);
        // The size read from the styleable is already in pixels, so it is applied with
        // COMPLEX_UNIT_PX.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        setText(text).setMarginWidth(marginWidth).setIcon(icon);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Index 0 is read as a drawable here rather than a resource id; index 1 is spacer width, 2
        // text, 3 color and 4 size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.icontext, defStyleAttr, 0);

        text = typedArray.getString(2);
        // Defaults to 7.5dp converted to pixels when the attribute is missing.
        marginWidth = typedArray.getDimensionPixelSize(1,
                DensityUtils.dp2px(BaseApplication.getApp(),  7.5f)
        );

        icon = typedArray.getDrawable(0);
        textColor = typedArray.getColor(3,
                context.getResources().getColor(R.color.b1));
        // Falls back to 24 raw pixels, since initView applies the value in px.
        textSize = typedArray.getDimensionPixelSize(4, 24);
        typedArray.recycle();
    }

    public IconTextBtn setText(String text) {
        if (text == null) {
            text = "";
        }
        if (textView != null) {
            // Null was turned into an empty string above, so a missing text attribute hides the
            // text view.
            if ("".equals(text)) {
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
            }
            this.text = text;
            textView.setText(text);
        }
        return this;
    }

    public IconTextBtn setMarginWidth(int width) {
        this.marginWidth = width;
        // The spacer's layout params are cast to LinearLayout's, so its parent in the item layout
        // must be a LinearLayout or this throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) marginView.getLayoutParams();
        layoutParams.width = width;
        marginView.setLayoutParams(layoutParams);
        return this;
    }

    public IconTextBtn setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    public IconTextBtn setIconResource(int resId) {
        if (iconView != null) {
            // Sets the image by resource id without updating the stored icon field; an id of 0
            // hides the view.
            if (resId == 0) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(resId);
            }
        }
        return this;
    }

    public IconTextBtn setIcon(Drawable drawable) {
        if (iconView != null) {
            this.icon = drawable;
            if (drawable == null) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(drawable);
            }
        }
        return this;
    }

    public IconTextBtn setMarginVisible(boolean visible) {
        // Hiding uses GONE, so the spacer's width is removed from the layout as well and the icon
        // and text sit directly together.
        if (visible) {
            marginView.setVisibility(View.VISIBLE);
        } else {
            marginView.setVisibility(View.GONE);
        }
        return this;
    }
}
