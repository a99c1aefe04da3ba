/*
 * Matches its build marker and reports ro.cm.version, falling back to Build.DISPLAY.
 */
package com.veltetro.base.util.rom;

public class CyanogenRom extends RomInfo {

    public CyanogenRom() {
        super(".cm.version");
    }

    @Override
    public String getRomVersion() {
        return readSystemProperty("ro.cm.version");
    }

}
