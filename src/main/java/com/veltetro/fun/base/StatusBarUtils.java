/*
 * Makes the status bar take a chosen color and alpha and lets content draw under it, then offsets
 * top views by the status bar height. On Lollipop and later the window color is set directly. On
 * KitKat the bar is made translucent and a colored view is added to the decor view. Colors pass
 * through applyAlpha, and both padding and tint view sizes use getStatusBarHeight.
 */
package com.veltetro.fun.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    /**
     * Defaults used by setStatusBar; transparent with alpha 0 gives a fully clear bar.
     */
    public static int defaultStatusBarColor = Color.TRANSPARENT;
    public static float defaultStatusBarAlpha = 0;

    public static void setStatusBar(Activity activity) {
        setActivityStatusBar(activity, defaultStatusBarColor, defaultStatusBarAlpha);
    }

    public static void setActivityStatusBar(Activity activity,
                                            int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        Window window = activity.getWindow();
        setWindowStatusBar(window, color, alpha);
    }

    public static void setWindowStatusBar(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE makes content start at the very top, behind the
        // bar, so top views need fitStatusBarPadding to stay clear of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(applyAlpha(color, alpha));
            int uiVisibility = window.getDecorView().getSystemUiVisibility();
            uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiVisibility);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent flag lets content draw under the bar; the tint view then paints it,
            // since KitKat has no setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setStatusBarTint((ViewGroup) window.getDecorView(), color, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int uiVisibility = window.getDecorView().getSystemUiVisibility();
            uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiVisibility);
        }
    }

    /**
     * Adds the status bar height to the top padding, and also to the height when it is a fixed
     * pixel value; MATCH_PARENT and WRAP_CONTENT (negative) are left alone. Each call adds again,
     * so it must run once per view.
     */
    public static void fitStatusBarPadding(Context context, View topView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
            if (layoutParams != null) {
                if (layoutParams.height > 0) {
                    layoutParams.height += getStatusBarHeight(context);
                }
            }
            topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + getStatusBarHeight(context)
                    , topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }

    public static void setStatusBarTint(ViewGroup container, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int tintColor = applyAlpha(color, alpha);
            // android.R.id.custom marks the tint view, so repeated calls recolor the same view
            // instead of stacking new ones.
            View view = container.findViewById(android.R.id.custom);
            // A view is only created for a non-zero tint; an existing one is still recolored, even
            // to transparent.
            if (view == null && tintColor != 0) {
                view = new View(container.getContext());
                view.setId(android.R.id.custom);
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(container.getContext())));
            }
            if (view != null) {
                view.setBackgroundColor(tintColor);
            }
        }
    }

    @ColorInt
    public static int applyAlpha(@ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // A color whose top byte is 0 is treated as opaque before scaling. Color.TRANSPARENT with
        // alpha 1 gives 0xFF000000, opaque black. 0xFF000000 with alpha 0.5 gives 255 * 0.5
        // truncated to 127, i.e. 0x7F000000. The *= on an int drops the fraction.
        int alphaOrigin = 0xff;
        int ff = ~0xffffff & color;
        if (ff != 0) {
            alphaOrigin = ((color >>> 24));
        }
        alphaOrigin *= alpha;
        return (0xffffff & color) | (alphaOrigin << 24);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Reads the platform's own status bar dimension; if the lookup fails, 24dp converted with
        // system display metrics is used.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
    }
}
