/*
 * Matches its marker and reports ro.build.display.id, otherwise Build.DISPLAY.
 */
package com.veltetro.base.util.rom;

public class FlymeRom extends RomInfo {

  public FlymeRom() {
    super("flyme");
  }

  @Override
  public String getRomVersion()  {
    return readSystemProperty("ro.build.display.id");
  }

}
