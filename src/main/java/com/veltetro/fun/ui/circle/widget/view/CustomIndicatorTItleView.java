/*
 * A pager tab title for the MagicIndicator navigator: single-line, ellipsized text plus a numeric
 * unread badge and a small dot badge, inflated from a layout in the constructor. Selection swaps
 * the text between two caller-set colors. The four getContent methods report the bounds of the
 * centered text, so the indicator can size itself to the words rather than the whole tab. The
 * badge methods keep at most one of the two badges visible.
 */
package com.veltetro.fun.ui.circle.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.fun.R;

public class CustomIndicatorTItleView extends RelativeLayout
        implements net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView {
    private TextView titleView;

    /**
     * Both colors default to 0 until their setters run, so they should be set before the tab is
     * first selected or deselected.
     */
    private int selectedColor;
    private int normalColor;

    private TextView redPoint;
    private View redPointSmall;

    public CustomIndicatorTItleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view =LayoutInflater.from(context).inflate(R.layout.custioin_indicator_titleview_layout,this);
        titleView=(TextView)view.findViewById(R.id.test_title_view);
        redPoint=(TextView)view.findViewById(R.id.red_point);
        redPointSmall=view.findViewById(R.id.red_point_small);

        setGravity(Gravity.CENTER);
        // Horizontal padding of 20 pixels on each side. It does not enter the content bounds,
        // which are measured from the center.
        setPadding(20,0,20,0);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The color switches at once. onEnter and onLeave do nothing, so there is no blend during
        // a swipe.
        titleView.setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.setTextColor(normalColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public int getContentLeft() {
        // Width comes from the paint's glyph bounds for the current text, so these bounds follow
        // setText and setTextSize.
        Rect bounds = new Rect();
        Paint paint = titleView.getPaint();
        String title = titleView.getText().toString();
        paint.getTextBounds(title, 0, title.length(), bounds);
        int contentWidth = bounds.width();
        // Centers the text width on the tab: left 100, width 200 and text width 80 give 100 + 100
        // - 40 = 160.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = titleView.getPaint().getFontMetrics();
        // Height comes from the font's top and bottom metrics, not the actual glyphs, so it is the
        // same for any text in this font.
        float contentHeight = metrics.bottom - metrics.top;
        // No getTop offset is added, unlike the left and right values, so the result is relative
        // to this view: height 60 and content height 20 give 20.
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bounds = new Rect();
        Paint paint = titleView.getPaint();
        String title = titleView.getText().toString();
        paint.getTextBounds(title, 0, title.length(), bounds);
        int contentWidth = bounds.width();
        // Mirror of getContentLeft; the same example gives 100 + 100 + 40 = 240.
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = titleView.getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Mirror of getContentTop; height 60 and content height 20 give 40.
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextSize(int size) {
        titleView.setTextSize(size);
    }

    public void setTypeface(Typeface tf) {
        titleView.setTypeface(tf);
    }

    public void setUnreadCount(int unreadCount) {
        // The number badge is shown and the dot hidden first, so the two never show together; a
        // zero count then hides both.
        redPoint.setVisibility(View.VISIBLE);
        redPointSmall.setVisibility(View.GONE);
        if (unreadCount == 0) {
            hideRedPoint();
        } else if (unreadCount < 10) {
            redPoint.setBackgroundResource(R.drawable.chatbox_unread_bg_c);
            redPoint.setText("" + unreadCount);
        } else {
            redPoint.setBackgroundResource(R.drawable.chatbox_unread_bg_r);
            redPoint.setText(unreadCount > 99 ? "99+" : "" + unreadCount);
        }
    }

    public void showRedPointSmall() {
        redPoint.setVisibility(View.GONE);
        redPointSmall.setVisibility(View.VISIBLE);
    }

    public void hideRedPoint() {
        redPoint.setVisibility(View.GONE);
        redPointSmall.setVisibility(View.GONE);
    }
}
