/*
 * Matches its brand marker and reports Build.DISPLAY prefixed by a fixed label.
 */
package com.veltetro.base.util.rom;

public class VivoRom extends RomInfo {

    public VivoRom() {
        super("vivo");
    }

    @Override
    public String getRomVersion() {
        return "VIVO " + displayVersion;
    }

}
