/*
 * Checks and requests camera, microphone, location, phone-state and storage permissions. On
 * Android 6.0 and later the has* checks ask the runtime permission system. Below that they return
 * the result last stored in DeviceSettings under "location", "camera" or "audio", which the probe*
 * methods write for camera and audio, so on older systems a probe has to run before a check
 * reflects the device. The request* methods for camera and audio either show the system dialog,
 * whose answer reaches the activity's onRequestPermissionsResult with the given request code, or
 * probe the hardware directly when the permission is already granted or the system is older.
 */
package com.veltetro.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.veltetro.base.DeviceSettings;

/**
 * 权限检测及申请工具类
 */
public class Permissions {

    // 检测位置权限是否开启，6.0 以下读取已记录的结果
    public static boolean hasLocationPermission(Context ctx) {
        if (isAtLeastMarshmallow()) {
            return checkLocationPermission(ctx);
        } else {
            return DeviceSettings.hasDevicePermission("location");
        }
    }

    // 检测相机权限是否开启，6.0 以下读取已记录的结果
    public static boolean hasCameraPermission(Context ctx) {
        if (isAtLeastMarshmallow()) {
            return checkCameraPermission(ctx);
        } else {
            return DeviceSettings.hasDevicePermission("camera");
        }
    }

    // 检测录音权限是否开启，6.0 以下读取已记录的结果
    public static boolean hasAudioPermission(Context ctx) {
        if (isAtLeastMarshmallow()) {
            return checkAudioPermission(ctx);
        } else {
            return DeviceSettings.hasDevicePermission("audio");
        }
    }

    public static boolean checkLocationPermission(Context ctx) {
        // Either fine or coarse location is enough to count as granted.
        return isPermissionGranted(ctx, "android.permission.ACCESS_FINE_LOCATION") || isPermissionGranted(ctx,
            "android.permission.ACCESS_COARSE_LOCATION");
    }

    public static boolean checkCameraPermission(Context ctx) {
        return isPermissionGranted(ctx, "android.permission.CAMERA");
    }

    public static boolean checkAudioPermission(Context ctx) {
        // Both RECORD_AUDIO and MODIFY_AUDIO_SETTINGS must be granted; if either is missing the
        // result is false.
        return isPermissionGranted(ctx, "android.permission.RECORD_AUDIO") && isPermissionGranted(ctx,
            "android.permission.MODIFY_AUDIO_SETTINGS");
    }

    public static boolean isPermissionGranted(Context ctx, String perm) {
        // Below 6.0 this reports only what was granted at install, which is why the has* methods
        // read the stored probe result there instead.
        return ContextCompat.checkSelfPermission(ctx, perm) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 系统版本是否不低于 23（6.0）
     */
    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void requestPermissions(Activity act, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(act, permissions, requestCode);
    }

    public static void requestPermission(Activity act, String permission, int requestCode) {
        requestPermissions(act, new String[]{permission}, requestCode);
    }

    // 在后台线程试录一段音频，按能否读到数据记录录音权限
    public static void probeAudioPermission(Context ctx) {
        LogUtil.log("requestAudio20");
        // The probe runs on a new thread and this method returns at once, so the stored "audio"
        // value changes only when the thread finishes. A check made right after the call may still
        // see the old value.
        new Thread(new Runnable() {
            @Override public void run() {
                AudioRecord recorder = null;
                int minBuffer = 0;
                try {
                    // Uses 8 kHz mono 16-bit PCM. The recorder gets twice the minimum buffer, and
                    // one read of minimum size is attempted. A negative error value from
                    // getMinBufferSize makes the constructor throw, which records false.
                    minBuffer = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minBuffer * 2);
                    recorder.startRecording();
                    byte[] buff = new byte[minBuffer];
                    int readLen = recorder.read(buff, 0, buff.length);
                    // A read of zero bytes or a negative error code counts as no microphone
                    // access, even though nothing was thrown.
                    if (readLen <= 0) {
                        DeviceSettings.setDevicePermission("audio", false);
                        return;
                    }
                    DeviceSettings.setDevicePermission("audio", true);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    DeviceSettings.setDevicePermission("audio", false);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    DeviceSettings.setDevicePermission("audio", false);
                } catch (Throwable th) {
                    DeviceSettings.setDevicePermission("audio", false);
                } finally {
                    // stop can throw when recording never started, so it is guarded on its own to
                    // make sure release still runs.
                    if (recorder != null) try {
                        recorder.stop();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (recorder != null) recorder.release();
                }
            }
        }).start();
    }

    // 尝试打开相机，按结果记录相机权限
    public static void probeCameraPermission(Context ctx) {
        LogUtil.log("requestCameraPermissionV20");
        // Runs on the caller's thread, unlike the audio probe.
        Camera mCamera = null;
        try {
            // Camera.open returns null when there is no back-facing camera; the
            // NullPointerException that follows lands in the catch and records false. Opening
            // alone is not enough: the parameters must also be read and written back without an
            // exception before true is stored.
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();
            mCamera.setParameters(parameters);
            DeviceSettings.setDevicePermission("camera", true);
        } catch (Throwable ex) {
            DeviceSettings.setDevicePermission("camera", false);
        } finally {
            // Releasing the camera lets later Camera.open calls, here or elsewhere, succeed.
            if (mCamera != null) {
                try {
                    mCamera.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 6.0 及以上未授权时申请相机权限，否则直接探测
    public static void requestCameraPermission(Activity act, int requestCode) {
        if (isAtLeastMarshmallow()) {
            // When permission is not yet granted, only the dialog is shown and DeviceSettings is
            // left untouched. The caller learns the outcome through the request-code callback.
            if (!checkCameraPermission(act)) {
                requestPermission(act, "android.permission.CAMERA", requestCode);
            } else {
                probeCameraPermission(act);
            }
        } else {
            probeCameraPermission(act);
        }
    }

    /**
     * Same flow as requestCameraPermission, but asks for both audio permissions together because
     * checkAudioPermission needs both.
     */
    public static void requestAudioPermission(Activity act, int requestCode) {
        if (isAtLeastMarshmallow()) {
            if (!checkAudioPermission(act)) {
                requestPermissions(act, new String[]{ "android.permission.RECORD_AUDIO",
                    "android.permission.MODIFY_AUDIO_SETTINGS" }, requestCode);
            } else {
                probeAudioPermission(act);
            }
        } else {
            probeAudioPermission(act);
        }
    }

    public static boolean hasPhoneStatePermission(Context ctx) {
        return isPermissionGranted(ctx, "android.permission.READ_PHONE_STATE");
    }

    /**
     * 手机状态权限
     */
    public static void requestPhoneStatePermission(Activity act, int requestCode) {
        requestPermissions(act, new String[]{
            "android.permission.READ_PHONE_STATE"
        }, requestCode);
    }

    public static boolean hasStoragePermission(Context ctx) {
        // Either read or write access counts as granted, while requestStoragePermission asks for
        // both.
        return isPermissionGranted(ctx, "android.permission.READ_EXTERNAL_STORAGE") || isPermissionGranted(ctx,
            "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * 存储权限
     */
    public static void requestStoragePermission(Activity act, int requestCode) {
        requestPermissions(act, new String[]{ "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" }, requestCode);
    }
}
