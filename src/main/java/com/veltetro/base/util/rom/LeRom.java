/*
 * Matches its brand marker and reports Build.DISPLAY unchanged.
 */
package com.veltetro.base.util.rom;

public class LeRom extends RomInfo {
  public LeRom() {
    super("le");
  }

  @Override
  public String getRomVersion() {
    return displayVersion;
  }
}
