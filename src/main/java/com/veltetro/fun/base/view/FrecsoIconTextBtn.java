/*
 * Lays out an icon, a spacer and a text view from frecso_icon_text_btn_item as a centered block
 * with 10dp side margins. Construction inflates the block, reads the icontext styleable into
 * fields, then pushes those values through the public setters, so the views must be found before
 * readAttributes and the setters run. Icons come either from a drawable resource or from a URL
 * through PictureLoader, and the resource id is kept so that an empty URL can fall back to it.
 */
package com.veltetro.fun.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;

public class FrecsoIconTextBtn extends RelativeLayout {
    TextView textView;
    FCImageView iconView;
    View marginView;

    /**
     * Last values applied or read from XML; iconResId is the fallback that setIcon shows when it
     * is given no URL.
     */
    private String text;
    private int iconResId;
    private int marginWidth;
    private int textColor;
    private int textSize;

    public FrecsoIconTextBtn(Context context) {
        this(context, null);
    }

    public FrecsoIconTextBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrecsoIconTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(R.layout.frecso_icon_text_btn_item, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 10);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 10);

        textView = (TextView) view.findViewById(R.id.text);
        iconView = (FCImageView) view.findViewById(R.id.icon);
        marginView = view.findViewById(R.id.magin_view);

        this.addView(view, layoutParams);
        // Must follow the findViewById calls, because the setters called next dereference textView
        // and marginView.
        readAttributes(context, attrs, defStyleAttr);

        textView.setTextColor(textColor);
        // textSize comes from a dimension attribute already converted to pixels, so it is applied
        // as px rather than sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        setText(text).setMarginWidth(marginWidth).setIconResId(iconResId);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Styleable entries are read by position: 2 as text, 1 as spacer width, 0 as icon
        // resource, 3 as text color and 4 as text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.icontext, defStyleAttr, 0);

        text = typedArray.getString(2);
        // Spacer width defaults to 7.5dp converted to pixels when the attribute is absent.
        marginWidth = typedArray.getDimensionPixelSize(1,
                DensityUtils.dp2px(BaseApplication.getApp(),  7.5f)
        );

        iconResId = typedArray.getResourceId(0, 0);
        textColor = typedArray.getColor(3,
                context.getResources().getColor(R.color.b1));
        // Without the attribute the size falls back to 24 raw pixels, not 24sp.
        textSize = typedArray.getDimensionPixelSize(4, 24);
        typedArray.recycle();
    }

    public FrecsoIconTextBtn setText(String text) {
        if (text == null) {
            text = "";
        }
        if (textView != null) {
            // Null was mapped to empty above, so both null and an empty string hide the text view
            // and collapse its space.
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

    public FrecsoIconTextBtn setMarginWidth(int width) {
        this.marginWidth = width;
        // The cast requires the spacer's parent in the item layout to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) marginView.getLayoutParams();
        layoutParams.width = width;
        marginView.setLayoutParams(layoutParams);
        return this;
    }

    public FrecsoIconTextBtn setIconResId(int resId) {
        if (iconView != null) {
            this.iconResId = resId;
            // An id of 0 means no icon and hides the view; any other id is loaded through
            // PictureLoader.
            if (iconResId == 0) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                PictureLoader.displayResource(iconResId, iconView);
            }
        }
        return this;
    }


    public FrecsoIconTextBtn setIcon(String url, int w, int h) {
        if (iconView != null) {
            // With no URL, a positive stored resource id is shown again, otherwise the icon hides;
            // for example, after XML sets an icon, setIcon(null, 0, 0) restores it.
            if (TextUtils.isEmpty(url)) {
                if (iconResId > 0) {
                    setIconResId(iconResId);
                } else {
                    iconView.setVisibility(GONE);
                }
            } else {
                iconView.setVisibility(VISIBLE);
                // Only when both sizes are positive is the view resized and the image requested at
                // that size; otherwise displayHead loads it without resizing the view.
                if (w > 0 && h > 0) {
                    AppUtils.setViewSize(iconView, w, h);
                    PictureLoader.displayWithSize(url, iconView, w, h);
                } else {
                    PictureLoader.displayHead(url, iconView);
                }
            }

        }
        return this;
    }
}
