/*
 * Produces a persistent device identifier by trying, in order, the id stored in DeviceSettings,
 * the telephony device id, ANDROID_ID and finally a random UUID. getDeviceId saves the first
 * acceptable candidate so that later calls return it, while peekDeviceId walks the same chain
 * without saving. isValidId decides which candidates are acceptable.
 */
package com.veltetro.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.veltetro.base.DeviceSettings;

import java.util.UUID;

public final class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String deviceId = DeviceSettings.getDeviceId();
        if (!isValidId(deviceId)) {
            deviceId = getImei(context);
            if (isValidId(deviceId)) {
                saveDeviceId(deviceId);
            } else {
                deviceId = getAndroidId(context);
                if (isValidId(deviceId)) {
                    saveDeviceId(deviceId);
                } else {
                    // Reached only when neither hardware source passes isValidId; saving the UUID
                    // keeps it stable across later calls.
                    deviceId = UUID.randomUUID().toString();
                    saveDeviceId(deviceId);
                }
            }
        }
        return deviceId;
    }

    private static void saveDeviceId(String deviceId) {
        DeviceSettings.setDeviceId(deviceId);
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        TelephonyManager telephonyManager;
        String deviceId = "";
        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // is swallowed and "" is returned; a null id is also turned into "".
        try {
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
            } else {
                deviceId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A null from the settings provider becomes "", so callers never receive null.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Rejects null, empty and strings made only of '0' characters: "0000" is invalid and "0001" is
     * valid.
     */
    public static boolean isValidId(String id) {
        if (!TextUtils.isEmpty(id)) {
            boolean isAllZero = true;
            for (int i = 0; i < id.length(); i++) {
                if (id.charAt(i) != '0') {
                    isAllZero = false;
                    break;
                }
            }
            if (!isAllZero) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is saved, so when there is no valid stored or hardware id, each call returns a
     * different UUID.
     */
    public static String peekDeviceId(Context context) {
        String deviceId = DeviceSettings.getDeviceId();
        if (!isValidId(deviceId)) {
            deviceId = getImei(context);
            if (!isValidId(deviceId)) {
                deviceId = getAndroidId(context);
                if (!isValidId(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                }
            }
        }
        return deviceId;
    }
}
