/*
 * Stores the device id and one permission flag per device id in the application's shared
 * preferences. Each flag's key is a fixed prefix followed by the device id.
 */
package com.veltetro.base;

import com.veltetro.base.util.AppLog;

public class DeviceSettings {
    public static String getDeviceId() {
        // Returns an empty string when no id has been stored.
        return BaseApplication.getInstance().getPrefs().getString("device_id", "");
    }

    public static void setDeviceId(String deviceId) {
        BaseApplication.getInstance().getPrefs().edit().putString("device_id", deviceId).apply();
    }


    public static boolean hasDevicePermission(String deviceId) {
        return BaseApplication.getInstance().getPrefs().getBoolean("has_device_permission_" + deviceId, false);
    }

    public static void setDevicePermission(String deviceId, boolean b) {
        AppLog.debug("setHasDevicePermission:" + deviceId + "," + b);
        BaseApplication.getInstance().getPrefs().edit().putBoolean("has_device_permission_" + deviceId, b).apply();
    }
}
