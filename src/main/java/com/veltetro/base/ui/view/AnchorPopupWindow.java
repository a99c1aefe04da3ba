/*
 * Shows a PopupWindow placed relative to an anchor view. The content view is measured first, using
 * specs built from the window's configured width and height, and its measured size plus the
 * anchor's size give an x and y adjustment for the chosen vertical and horizontal modes. The
 * result goes either to a drop-down show relative to the anchor or to showAtLocation with window
 * coordinates worked out from the anchor's location. Exceptions thrown while showing or dismissing
 * are printed and not rethrown.
 */
package com.veltetro.base.ui.view;

import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 根据anchor view的位置和尺寸来定位的PopupWindow
 */
public class AnchorPopupWindow extends PopupWindow {

    public AnchorPopupWindow() {
        super();
    }

    public AnchorPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Keeps the size bits of the layout value and takes the mode from measureSpecForMode.
     */
    private static int measureSpecForSize(int size) {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), measureSpecForMode(size));
    }

    /**
     * WRAP_CONTENT lets the content choose its own size; every other value, MATCH_PARENT and
     * concrete pixel sizes alike, is measured as exact.
     */
    private static int measureSpecForMode(int size) {
        switch (size) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return View.MeasureSpec.UNSPECIFIED;
            case ViewGroup.LayoutParams.MATCH_PARENT:
            default:
                return View.MeasureSpec.EXACTLY;
        }
    }

    /**
     * show the pop-up window positioned relative to the anchor
     *
     * @param anchor        the view on which to pin the pop-up window
     * @param verticalPos   0 centered, 1 above, 3 top aligned, 4 bottom aligned
     * @param horizontalPos 0 centered, 1 left of anchor, 2 right of anchor, 4 right aligned
     * @param anchorInView  true to show as drop down of the anchor, false to show at a location in the window
     */
    public void showAnchored(@NonNull View anchor,
                             int verticalPos,
                             int horizontalPos,
                             int xOffsetPx,
                             int yOffsetPx,
                             boolean anchorInView) {
        try {
            // Clipping follows the mode: it is on for drop-down placement and off for window
            // placement, which lets the popup extend past the screen edges.
            setClippingEnabled(anchorInView);

            final View contentView = getContentView();
            // The content must be measured here because the alignment cases below read its
            // measured width and height.
            contentView.measure(
                    measureSpecForSize(getWidth()),
                    measureSpecForSize(getHeight()));

            int measuredWidth = contentView.getMeasuredWidth();
            int measuredHeight = contentView.getMeasuredHeight();

            int xPos = 0;
            int yPos = 0;
            // Both branches start from the anchor's bottom-left corner: showAsDropDown supplies
            // that point itself, so only the offsets are added; in window mode it is computed from
            // getLocationInWindow plus the anchor height.
            if (anchorInView) {
                xPos += xOffsetPx;
                yPos += yOffsetPx;
            } else {
                int[] viewCoords = new int[2];
                anchor.getLocationInWindow(viewCoords);
                xPos += (viewCoords[0] + xOffsetPx);
                yPos += (viewCoords[1] + anchor.getHeight() + yOffsetPx);
            }

            // Example with anchor height 40 and popup height 100: case 0 subtracts 70 so the
            // centres line up, case 1 subtracts 140 so the popup ends at the anchor's top, case 3
            // subtracts 40 so the tops align, and case 4 subtracts 100 so the bottoms align; any
            // other value leaves the popup just below the anchor.
            switch (verticalPos) {
                case 0:
                    yPos -= (measuredHeight / 2 + anchor.getHeight() / 2);
                    break;
                case 1:
                    yPos -= (measuredHeight + anchor.getHeight());
                    break;
                case 3:
                    yPos -= anchor.getHeight();
                    break;
                case 4:
                    yPos -= measuredHeight;
                    break;
                default:
                    break;
            }

            // Example with anchor width 80 and popup width 120: case 0 adds -20 to centre it, case
            // 1 subtracts 120, case 2 adds 80, and case 4 subtracts 40 so the right edges align;
            // any other value keeps the left edges aligned.
            switch (horizontalPos) {
                case 0:
                    xPos += (anchor.getWidth() / 2 - measuredWidth / 2);
                    break;
                case 1:
                    xPos -= (measuredWidth);
                    break;
                case 2:
                    xPos += (anchor.getWidth());
                    break;
                case 4:
                    xPos -= (measuredWidth - anchor.getWidth());
                    break;
                default:
                    break;
            }

            if (anchorInView) {
                PopupWindowCompat.showAsDropDown(this, anchor, xPos, yPos, Gravity.NO_GRAVITY);
            } else {
                showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any Throwable from the platform dismiss is printed and swallowed, so callers do not need to
     * guard the call.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
