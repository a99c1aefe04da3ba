/*
 * Matches its brand marker; the version is Build.DISPLAY, passed through as is.
 */
package com.veltetro.base.util.rom;

public class SmartisanRom extends RomInfo {

  public SmartisanRom() {
    super("smartisan");
  }

  @Override
  public String getRomVersion() {
    return displayVersion;
  }


}
