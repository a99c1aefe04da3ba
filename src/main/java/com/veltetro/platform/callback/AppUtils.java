/*
 * Checks whether an app is installed by asking the PackageManager for its ApplicationInfo;
 * isWeixinInstalled applies this check to the WeChat package name.
 */
package com.veltetro.platform.callback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null or empty name returns false without a lookup, and any throwable from the lookup
        // also means false.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (Throwable ex) {
                // not installed
            }
        }

        return installed;
    }

    /**
     * 测试微信是否安装
     */
    public static boolean isWeixinInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }
}
