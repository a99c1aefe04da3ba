/*
 * Matches its marker and puts a fixed label before ro.build.version.emui, or before Build.DISPLAY.
 */
package com.veltetro.base.util.rom;

public class EmuiRom extends RomInfo {

  public EmuiRom() {
    super("emui");
  }

  @Override
  public String getRomVersion() {
    return "HUAWEI " + readSystemProperty("ro.build.version.emui");
  }

}
