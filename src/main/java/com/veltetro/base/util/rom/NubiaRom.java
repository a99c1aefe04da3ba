/*
 * Matches its brand marker; its version is just Build.DISPLAY, unchanged.
 */
package com.veltetro.base.util.rom;

public class NubiaRom extends RomInfo {

  public NubiaRom() {
    super("nubia");
  }

  @Override
  public String getRomVersion() {
    return displayVersion;
  }

}
