/*
 * Collects a snapshot of the device and app (model, brand, ROM and Android versions, screen size,
 * app version, device id, locale, channel and package) into a plain bean that toJson turns into
 * JSON with Gson. The two static factories fill the same fields from Build, the application object
 * and utility classes. They differ only in where the device id comes from, and callers supply just
 * the channel. The screen size is read through ensureWH, which the factories call before they copy
 * the dimensions into the fields.
 */
package com.veltetro.base.model;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DeviceIdUtils;
import com.veltetro.base.util.RomUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ClientInfo {
    private String version;

    private String model;//厂商 + 型号
    private String brand;//手机品牌
    private String platform;
    private int screen_width; //手机分辨率
    private int screen_height; //手机分辨率
    private String system; //ROM 版本:android:系统版本
    private String device_id;
    private String channel;
    private String lang;
    private String appPackage;

    public ClientInfo() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getScreen_width() {
        return screen_width;
    }

    public int getScreen_height() {
        return screen_height;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }


    /**
     * Gson writes each field under its declared name, so the JSON keys are spelled exactly as
     * here, for example screen_width, device_id and appPackage.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public static String getAppOS() {
        // Starts empty, so an encoding failure returns "" rather than null.
        String result = "";
        try {
            // Only the ROM display version is URL-encoded; the Android release is appended as is.
            // For example, "X 1.0" with release "9" gives "X+1.0:android:9".
            result = URLEncoder.encode(RomUtils.getRomDisplayVersion(), "utf-8") + ":"
                + "android:" + RomUtils.getAndroidRelease();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static ClientInfo getClientInfo(String channel) {
        ClientInfo info = new ClientInfo();
        // Manufacturer and model are joined with no separator between them.
        info.model = android.os.Build.MANUFACTURER + android.os.Build.MODEL;
        info.brand = android.os.Build.BRAND;
        info.channel = channel;
        info.system = ClientInfo.getAppOS();
        info.platform = "Android";
        // On a fresh instance both dimensions are still 0, so in both factories this always
        // queries the window manager.
        info.ensureWH();
        info.screen_width = info.getScreen_width();
        info.screen_height = info.getScreen_height();
        info.version = CommonUtils.getVersionName(BaseApplication.getApp());
        info.device_id = CommonUtils.getDeviceId(BaseApplication.getApp());
        info.lang = CommonUtils.getLocale();
        info.appPackage = BaseApplication.getInstance().getPackageName();
        return info;
    }

    public static ClientInfo getPDClientInfo(String channel) {
        ClientInfo info = new ClientInfo();
        info.model = android.os.Build.MANUFACTURER + android.os.Build.MODEL;
        info.brand = android.os.Build.BRAND;
        info.channel = channel;
        info.system = ClientInfo.getAppOS();
        info.platform = "Android";
        info.ensureWH();
        info.screen_width = info.getScreen_width();
        info.screen_height = info.getScreen_height();
        info.version = CommonUtils.getVersionName(BaseApplication.getApp());
        // This is the only line that differs from getClientInfo: the device id comes from
        // DeviceIdUtils.peekDeviceId instead of CommonUtils.getDeviceId.
        info.device_id = DeviceIdUtils.peekDeviceId(BaseApplication.getApp());
        info.lang = CommonUtils.getLocale();
        info.appPackage = BaseApplication.getInstance().getPackageName();
        return info;
    }

    private void ensureWH() {
        // The lookup runs when either dimension is 0 and then replaces both. Values set through
        // the setters survive only if both are non-zero.
        if (this.screen_width == 0 || this.screen_height == 0) {
            WindowManager wm = (WindowManager) BaseApplication.getApp().getSystemService(Context.WINDOW_SERVICE);
            this.screen_width = wm.getDefaultDisplay().getWidth();
            this.screen_height = wm.getDefaultDisplay().getHeight();
        }
    }
}
