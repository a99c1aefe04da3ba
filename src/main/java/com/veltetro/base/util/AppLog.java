/*
 * Static logging front end over android.util.Log: the shared enabled flag gates every call, and
 * the overloads without a tag argument log under the shared TAG. configure sets both, and
 * setEnabled passes an empty tag so only the flag changes.
 */
package com.veltetro.base.util;

import android.text.TextUtils;
import android.util.Log;

public class AppLog {

	static public String TAG = "Sampleapp";
	static public boolean enabled = true;
	
	public static void setEnabled(boolean enabled) { configure(enabled,""); }
	/**
	 * A null or empty tag keeps the current TAG, so the default survives a flag-only change.
	 */
	public static void configure(boolean enabled,String tag) { AppLog.enabled = enabled; if(TextUtils.isEmpty(tag) == false) TAG = tag; }
	public static void debug(String tag,String msg) { if(AppLog.enabled) Log.d(tag,msg); }
	public static void debug(String tag,String msg,Throwable t) { if(AppLog.enabled) Log.d(tag,msg,t); }
	public static void debug(String msg) { if(AppLog.enabled) Log.d(TAG,msg); }
	public static void info(String tag,String msg) { if(AppLog.enabled) Log.i(tag,msg); }
	public static void info(String msg) { if(AppLog.enabled) Log.i(TAG,msg); }
	public static void error(String msg) { if(AppLog.enabled) Log.e(TAG,msg); }
	public static void error(String tag,String msg) { if(AppLog.enabled) Log.e(tag,msg); }
	public static void error(String tag,String msg,Throwable t) { if(AppLog.enabled) Log.e(tag,msg,t); }
	public static void printException(Throwable t) { if (AppLog.enabled && t != null) t.printStackTrace(); }
}
