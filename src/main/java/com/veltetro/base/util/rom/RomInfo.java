/*
 * Base class for the ROM detectors. Each subclass passes a marker that matchesBrand hands to
 * RomUtils.containsInBuildProp, and implements getRomVersion either from a build property via
 * readSystemProperty or from Build.DISPLAY.
 */
package com.veltetro.base.util.rom;

import android.text.TextUtils;

import com.veltetro.base.util.BuildProperties;
import com.veltetro.base.util.RomUtils;

import java.io.IOException;

public abstract class RomInfo {

    /**
     * Read once when the class loads and shared by every subclass as the fallback version.
     */
    final static String displayVersion = android.os.Build.DISPLAY;

    String brand;

    public RomInfo(String brand) {
        this.brand = brand;
    }

    public boolean matchesBrand() {
        return RomUtils.containsInBuildProp(brand);
    }

    // 读取系统属性，为空或读取失败时退回 Build.DISPLAY
    String readSystemProperty(String property) {
        try {
            BuildProperties props = BuildProperties.load();
            String version = props.getProperty(property);
            // An empty or missing property also falls back, so a label added by a subclass always
            // has some text after it.
            if (TextUtils.isEmpty(version)) {
                return displayVersion;
            }
            return version;
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

        return displayVersion;
    }

    public abstract String getRomVersion();

}
