/*
 * Holds the screen's pixel size and density in static fields, read by getters.
 */
package me.nereo.multi_image_selector.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static int screenHeight, screenWidth;
    private static float density;
    
    /**
     * Must run before either getter; until then they return 0. A later call overwrites the values,
     * for example after rotation.
     */
    public static void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();   
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
    
    public static int getScreenWidth() {
        return screenWidth;
    }
    
    public static int getScreenHeight() {
        return screenHeight;
    }
    
}
