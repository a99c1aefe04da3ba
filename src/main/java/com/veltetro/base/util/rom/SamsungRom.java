/*
 * Matches its brand marker and reports a fixed label followed by Build.DISPLAY.
 */
package com.veltetro.base.util.rom;

public class SamsungRom extends RomInfo {

  public SamsungRom() {
    super("samsung");
  }

  @Override
  public String getRomVersion() {
    return "samsung " + displayVersion;
  }

}
