/*
 * Shows a row of views, normally avatar images loaded from URLs, that overlap one another.
 * setAvatarUrls and setUsers rebuild the children from a list, and setEmptyImageResource swaps in
 * a single image. onMeasure sums the children's widths minus each overlap, and onLayout places
 * them with the same arithmetic, so the two must change together. Children that are GONE are
 * skipped in both.
 */
package com.veltetro.fun.ui.circle.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltetro.fun.R;
import com.veltetro.fun.data.User;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.List;

/**
 * Lays its children out in one row, each overlapping the one before it by a third of its width,
 * so a row of avatars reads as a pile. Later children are drawn on top.
 */
public class PileLayout extends ViewGroup {

    public PileLayout(Context context) {
        super(context);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the current avatars first; a null list leaves the layout empty.
     */
    public void setAvatarUrls(List<String> urls) {
        removeAllViews();
        if (urls != null) {
            for (String url : urls) {
                addAvatar(url);
            }
        }
    }

    /**
     * Takes each user's avatar URL; a null element in the list throws when getAvatar_url is called
     * on it.
     */
    public void setUsers(List<User> users) {
        removeAllViews();
        if (users != null) {
            for (User user : users) {
                addAvatar(user.getAvatar_url());
            }
        }
    }

    /**
     * Replaces the avatars with the one image.
     */
    public void setEmptyImageResource(int resId) {
        removeAllViews();
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void addAvatar(String url) {
        // Passing this as the parent lets the item layout's width and height be read; attachToRoot
        // is false because addView attaches it on the next line.
        FCHeadImageView head = (FCHeadImageView) LayoutInflater.from(getContext()).inflate(R.layout.list_item_pilelayout, this, false);
        PictureLoader.displayHead(url, head);
        addView(head);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child.getMeasuredWidth() == 0) {
                // An image without a size of its own is drawn square.
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
            // The first child adds its full width, and each later one adds two thirds of its
            // width; three 90px avatars give 90 + 60 + 60 = 210.
            width += width == 0 ? child.getMeasuredWidth() : child.getMeasuredWidth() - overlap(child);
            height = Math.max(height, child.getMeasuredHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the summed size unless the parent's spec is EXACTLY or caps it with
        // AT_MOST.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!first) {
                // The shift uses the current child's width, the same value onMeasure subtracts for
                // it.
                left -= overlap(child);
            }
            first = false;
            // Centres each child vertically inside the padding; with a 100px inner height, a 60px
            // child gets top = paddingTop + 20.
            int top = getPaddingTop() + (innerHeight - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    private int overlap(View child) {
        return child.getMeasuredWidth() / 3;
    }
}
