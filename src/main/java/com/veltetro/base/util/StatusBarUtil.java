package com.veltetro.base.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Colours the status bar. From Marshmallow on the bar takes the light colour with dark icons;
 * before, where icons are always white, it takes the darker fallback colour.
 */
public class StatusBarUtil {

    /**
     * Returns the colour applied, for restoreColor.
     */
    public static int setColor(Activity activity, int lightColorRes, int fallbackColorRes) {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = ContextCompat.getColor(activity, lightColorRes);
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            color = ContextCompat.getColor(activity, fallbackColorRes);
        }
        restoreColor(activity, color);
        return color;
    }

    public static void restoreColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
