/*
 * Reports the ROM version by asking a fixed list of RomInfo providers in turn, and also offers a
 * helper that searches build.prop keys. The first provider whose matchesBrand returns true
 * supplies the version; if none matches, Build.DISPLAY is used.
 */
package com.veltetro.base.util;

import android.os.Build;

import com.veltetro.base.util.rom.CyanogenRom;
import com.veltetro.base.util.rom.EmuiRom;
import com.veltetro.base.util.rom.FlymeRom;
import com.veltetro.base.util.rom.LeRom;
import com.veltetro.base.util.rom.MiuiRom;
import com.veltetro.base.util.rom.NubiaRom;
import com.veltetro.base.util.rom.OppoRom;
import com.veltetro.base.util.rom.Qihoo360Rom;
import com.veltetro.base.util.rom.SamsungRom;
import com.veltetro.base.util.rom.SmartisanRom;
import com.veltetro.base.util.rom.VivoRom;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RomUtils {

	/**
	 * Order matters: if several providers match, the earlier one wins.
	 */
	static List<com.veltetro.base.util.rom.RomInfo> providers = new ArrayList<com.veltetro.base.util.rom.RomInfo>();

	static {
		providers.add(new MiuiRom());
		providers.add(new OppoRom());
		providers.add(new VivoRom());
		providers.add(new SamsungRom());
		providers.add(new EmuiRom());
		providers.add(new FlymeRom());
		providers.add(new SmartisanRom());
		providers.add(new LeRom());
		providers.add(new Qihoo360Rom());
		providers.add(new NubiaRom());
		providers.add(new CyanogenRom());
	}

	/**
	 * Matches value as a substring of property keys only, not of their values; each call rereads
	 * build.prop, and an IOException counts as not found.
	 */
	public static boolean containsInBuildProp(String value) {
		try {
			BuildProperties properties = BuildProperties.load();
			for (Object key : properties.getKeys()) {
				if (key.toString().contains(value)) {
					return true;
				}
			}
		} catch (IOException e) {
		}
		return false;
	}

	public static String getRomDisplayVersion() {
		for (com.veltetro.base.util.rom.RomInfo provider : providers) {
			if (provider.matchesBrand()) {
				return provider.getRomVersion();
			}
		}
		return Build.DISPLAY;
	}

	public static String getAndroidRelease() {
		return Build.VERSION.RELEASE;
	}
}
