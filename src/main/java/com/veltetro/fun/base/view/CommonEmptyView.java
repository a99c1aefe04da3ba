/*
 * Full-size placeholder page for empty states: it inflates common_empty_page, keeps its tip text,
 * icon and action button, and offers setters that fill or hide each part. Every setter returns
 * this so calls can be chained, and each checks its child for null, so a layout missing that id is
 * skipped rather than crashing. The getters hand out the child views for styling that the setters
 * do not cover.
 */
package com.veltetro.fun.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.fun.R;

public class CommonEmptyView extends RelativeLayout {
    TextView emptyTips;
    ImageView emptyIcon;
    TextView actionBtn;
    View rootView;

    public CommonEmptyView(Context context) {
        // Passes a null attribute set and style 0 to the three-argument constructor, which does
        // the inflation.
        this(context, null, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated without a parent and added below with MATCH_PARENT params, so the page fills
        // this view whatever the layout's root declares.
        View view = LayoutInflater.from(context).inflate(R.layout.common_empty_page, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        emptyTips = (TextView) view.findViewById(R.id.empty_tips);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
        actionBtn = (TextView) view.findViewById(R.id.action_btn);

        this.addView(view, layoutParams);
        // Kept so that setRootClickListener can make a tap anywhere on the inflated page
        // clickable.
        this.rootView = view;
    }

    public CommonEmptyView setEmptyTips(String text) {
        // Null becomes an empty string, so the previous tip is cleared rather than null being
        // handed to setText.
        if (text == null) {
            text = "";
        }
        if (emptyTips != null) {
            emptyTips.setText(text);
        }
        return this;
    }

    public CommonEmptyView setEmptyIcon(int resId) {
        if (emptyIcon != null) {
            // A resource id of 0 hides the icon with GONE, so callers pass 0 to show text only.
            if (resId == 0) {
                emptyIcon.setVisibility(GONE);
            } else {
                emptyIcon.setVisibility(VISIBLE);
                emptyIcon.setImageResource(resId);
            }
        }
        return this;
    }

    public CommonEmptyView setActionBtn(String text, OnClickListener listener) {
        if (actionBtn != null) {
            // Null or empty text hides the button, but the listener below is still set, and
            // passing null removes any earlier listener.
            if (TextUtils.isEmpty(text)) {
                actionBtn.setVisibility(GONE);
            } else {
                actionBtn.setVisibility(VISIBLE);
                actionBtn.setText(text);
            }

            actionBtn.setOnClickListener(listener);
        }

        return this;
    }

    public CommonEmptyView setRootClickListener(OnClickListener listener) {
        if (rootView != null) {
            rootView.setOnClickListener(listener);
        }
        return this;
    }

    public TextView getEmptyTips() {
        return emptyTips;
    }

    public ImageView getEmptyIcon() {
        return emptyIcon;
    }

    public TextView getActionBtn() {
        return actionBtn;
    }
}
