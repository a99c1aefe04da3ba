/*
 * Matches its brand marker and reports Build.DISPLAY after a fixed label.
 */
package com.veltetro.base.util.rom;

/**
 * 欧珀手机系统
 */
public class OppoRom extends RomInfo {

  public OppoRom() {
    super("oppo");
  }

  @Override
  public String getRomVersion() {
    return "OPPO " + displayVersion;
  }

}
