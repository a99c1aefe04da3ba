/*
 * Matches its brand marker and returns the Build.DISPLAY string as is.
 */
package com.veltetro.base.util.rom;

public class Qihoo360Rom extends RomInfo {

  public Qihoo360Rom() {
    super("360");
  }

  @Override
  public String getRomVersion() {
    return displayVersion;
  }

}
