/*
 * Matches its marker and puts a fixed label before ro.build.version.incremental, or before
 * Build.DISPLAY.
 */
package com.veltetro.base.util.rom;

public class MiuiRom extends RomInfo {

  public MiuiRom() {
    super("miui");
  }

  @Override
  public String getRomVersion() {
    return "MIUI " + readSystemProperty("ro.build.version.incremental");
  }

}
