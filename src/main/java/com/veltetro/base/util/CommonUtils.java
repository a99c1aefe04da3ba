/*
 * Static helpers for the keyboard, network state, date and size formatting, file deletion,
 * intents, toasts and app metadata. Several methods catch their own exceptions and return a
 * default such as an empty string or false instead of throwing. Two static fields hold shared
 * state: one reused Toast and a cached user-agent string. formatChatTime builds on formatTime and
 * formatDate, and the toast overloads all end in showToast(String, int).
 */
package com.veltetro.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.veltetro.base.BaseApplication;

import java.io.File;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * Single Toast reused by showToast, so a new message replaces the visible one instead of
	 * queuing behind it.
	 */
	private static Toast toast;
	/**
	 * Cache filled on the first getUserAgent call; an empty value means it has not been built yet.
	 */
	private static String userAgent = "";

	public static void hideKeyboard(Context context, View view) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED with HIDE_NOT_ALWAYS toggles the soft keyboard, and the view is then made
		// focusable and given focus so typed input reaches it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_NOT_ALWAYS);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	public static String formatDateTime(long time) {
		String strTmp = "";
		try {
			Date d = new Date();
			d.setTime(time);
			// The 'a' field puts the AM/PM marker before a 12-hour hour, using the default locale
			// and time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ahh:mm");
			strTmp = format.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strTmp;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean available = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				// Returns true as soon as any network reports CONNECTED; any exception yields
				// false.
				NetworkInfo[] infos = cm.getAllNetworkInfo();
				if (infos != null) {
					for (int i = 0; i < infos.length; i++) {
						if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
							available = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			available = false;
		}

		AppLog.debug("isNetworkAvailable=" + available);
		return available;
	}

	public static boolean isWifiConnected(Context context) {
		boolean connected = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo[] netWorkInfos = connectivityManager
						.getAllNetworkInfo();
				if (netWorkInfos != null) {
					for (int i = 0; i < netWorkInfos.length; i++) {
						if (netWorkInfos[i] != null
								&& netWorkInfos[i].getType() == ConnectivityManager.TYPE_WIFI
								&& netWorkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
							connected = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			connected = false;
		}

		AppLog.debug("isWifiConnected=" + connected);
		return connected;
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	public static String formatArea(String area) {
		// Null becomes empty, commas become spaces and the ends are trimmed, so "a,b," gives "a
		// b".
		return nullToEmpty(area).replace(',', ' ').trim();
	}

	public static void openAppSettings(Context context) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", context.getPackageName(), null);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void openUrl(Context context, String url) {
		try {
			Intent intent = new Intent();
			// NEW_TASK lets a non-Activity context start the viewer; when no app can handle the
			// URI, the exception is swallowed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static String formatFileSize(long fileLength) {
		double fileSize;
		// Negative lengths clamp to zero, and each unit step is a power of 1024 shown with one
		// decimal: 500 gives "500.0B" and 1536 gives "1.5K".
		if (fileLength < 0) {
			fileLength = 0;
		}
		DecimalFormat df = new DecimalFormat("0.0");
		String fileSizeString;
		fileSize = (double) fileLength;
		if (fileSize < 1024) {
			fileSizeString = df.format(fileSize) + "B";
		} else if (fileSize >= 1024 && fileSize < 1024 * 1024) {
			fileSizeString = df.format(fileSize / 1024) + "K";
		} else if (fileSize >= 1024 * 1024 && fileSize < 1024 * 1024 * 1024) {
			fileSizeString = df.format(fileSize / (1024 * 1024)) + "M";
		} else {
			fileSizeString = df.format(fileSize / (1024 * 1024 * 1024))
					+ "G";
		}
		return fileSizeString;
	}

	public static void deleteRecursively(File file) {
		if (file == null) {
			return;
		}
		try {
			File[] files = file.listFiles();
			// listFiles returns null for a plain file or on an I/O error; treating that as empty
			// lets the final delete remove plain files too.
			if (files == null) {
				files = new File[0];
			}
			for (File file2 : files) {
				if (file2.isDirectory()) {
					deleteRecursively(file2);
				} else {
					file2.delete();
				}

			}
			// Children are removed first because File.delete fails on a non-empty directory;
			// delete results are not checked, so some entries may remain.
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks a label by comparing the time with now within the same year and month. The same day
	 * gives "HH:mm", one day earlier gives a yesterday prefix plus the time, two to six days
	 * earlier in the same WEEK_OF_MONTH gives a weekday name, and anything else gives "yyyy/M/d".
	 * Only the day-of-month difference is used, so a time on the previous month's last day, viewed
	 * on the 1st, gets the full date.
	 */
	public static String formatChatTime(long milliseconds) {
		Calendar current = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		String picktime = "";

		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		if (hour >= 0 && hour < 6) {
			picktime += "凌晨";
		} else if (hour >= 6 && hour < 12) {
			picktime += "早上";
		} else if (hour == 12) {
			picktime += "中午";
		} else if (hour > 12 && hour < 18) {
			picktime += "下午";
		} else if (hour >= 18) {
			picktime += "晚上";
		}
		picktime += "HH:mm";

		boolean isYear = (current.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
		String td = "";
		if (isYear) {
			// 今年
			boolean isMouth = (current.get(Calendar.MONTH) == calendar
					.get(Calendar.MONTH));
			if (isMouth) {
				// 本月
				int currentDay = current.get(Calendar.DAY_OF_MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int d = currentDay - day;
				switch (d) {
				case 0:
					td = formatTime(milliseconds);
					break;
				case 1:
					td = "昨天 " + formatTime(milliseconds);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:

					// For example, if now is Friday the 15th and the message is from Wednesday the
					// 13th in the same week row, the Wednesday name is shown.
					boolean isThisWeek = (calendar.get(Calendar.WEEK_OF_MONTH) == current
							.get(Calendar.WEEK_OF_MONTH));
					if (isThisWeek) {// 同一周之内
						int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
						if (dayOfWeek != Calendar.SUNDAY) {
							// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1
							// indexes WEEKDAY_NAMES with Sunday at 0.
							td = WEEKDAY_NAMES[dayOfWeek - 1];
						} else {
							td = WEEKDAY_NAMES[dayOfWeek - 1];
						}
					} else {
						td = formatDate(milliseconds, "yyyy/M/d");
					}
					break;
				default:
					td = formatDate(milliseconds, "yyyy/M/d");
					break;
				}
			} else {
				// 不是本月
				td = formatDate(milliseconds, "yyyy/M/d");
			}

		} else {
			td = formatDateWith(milliseconds, "yyyy/M/d");
		}
		return td;
	}

	public static String formatTime(long millis) {
		// A new formatter is made on each call, so concurrent callers share no SimpleDateFormat
		// state; the default locale and time zone apply.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(millis));
	}

	public static String formatDate(long millis, String string) {
		SimpleDateFormat format = new SimpleDateFormat(string);
		return format.format(new Date(millis));

	}

	public static String formatDateWith(long millis, String string) {
		SimpleDateFormat format = new SimpleDateFormat(string);
		return format.format(new Date(millis));
	}

	public static final String[] ZODIAC_SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座",
			"金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	private static SimpleDateFormat chineseYearFormat = new SimpleDateFormat("yyyy年");
	private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
	private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	static String[] WEEKDAY_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static Pattern digitDotPattern = Pattern.compile("[\\d]{1,3}\\.");

	/**
	 * Returns only the minutes component, not the total minutes: 90061000 ms gives days 1, hours
	 * 25 - 24 = 1 and minutes 1501 - 1440 - 60 = 1. Integer division truncates toward zero, so a
	 * negative difference gives a value from -59 to 0.
	 */
	public static long minutesOfDifference(long time, long diff) {
		long difference = time - diff;
		long days = difference / (1000 * 60 * 60 * 24);
		long hours = (difference / (1000 * 60 * 60)) - (days * 24);
		long minutes = ((difference / (1000 * 60)) - (days * 24 * 60)) - (hours * 60);
		return minutes;
	}

	// Timestamp digits followed by a fixed numeric suffix
	public static long generateTimeId() {

		FieldPosition pos = new FieldPosition(0);

		// Month through second plus unpadded milliseconds, 11 to 13 digits, so two calls in the
		// same millisecond give the same id.
		SimpleDateFormat month = new SimpleDateFormat("MMddHHmmssS");

		NumberFormat nf = new DecimalFormat("0613");

		Calendar calendar = Calendar.getInstance();
		StringBuffer sb = new StringBuffer();

		// Both formats append to one buffer, which Long.valueOf then parses; any non-digit would
		// throw NumberFormatException.
		month.format(calendar.getTime(), sb, pos);
		nf.format(0, sb, pos);

		return Long.valueOf(sb.toString());
	}

	public static String getVersionName(Context context){
		PackageManager pm = context.getPackageManager();
		String vesion = "";
		try {
			// Flag 0 fetches only the basic package data; a failed lookup leaves the empty
			// default.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			vesion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vesion;
	}

	public static String getUserAgent() {
		// Built once as "android <package>/<versionName>" and then reused; the result is never
		// empty, so it is not rebuilt.
		if (TextUtils.isEmpty(userAgent)) {
			userAgent = "android " + BaseApplication.getInstance().getPackageName() + "/"
					+ getVersionName(BaseApplication.getApp());
		}
		return userAgent;
	}

	public static void showToast(String txt, int last) {
		// The first call creates the toast from the application context; later calls update the
		// text and duration on the same instance.
		if (toast == null) {
			toast = Toast.makeText(BaseApplication.getApp(), txt, last);
		} else {
			toast.setText(txt);
			toast.setDuration(last);
		}
		toast.show();
	}

	public static void showToast(String txt) {
		if (TextUtils.isEmpty(txt) == false) {
			showToast(txt, Toast.LENGTH_SHORT);
		}
	}

	public static void showToastText(String txt) {
		showToast(txt);
	}

	public static void showTextToast(String txt) {
		showToast(txt);
	}

	public static void showToastRes(int resId) {
		showToast(resId);
	}

	public static void showToast(int resId) {
		showToast(BaseApplication.getApp().getString(resId));
	}

	public static String getDeviceId(Context context) {
		return DeviceIdUtils.getDeviceId(context);
	}

	public static String getLocale(){
		String lang;
		try{
			// Language and country joined by an underscore, e.g. "en_US"; an empty country yields
			// "en_". Any throwable falls back to "zh_CN".
			lang = Locale.getDefault().getLanguage() + '_' + Locale.getDefault().getCountry();
		} catch (Throwable t) {
			t.printStackTrace();
			lang = "zh_CN";
		}
		return lang;
	}

	public static void dismissPopup(PopupWindow popupWindow) {
		try {
			// Only a showing popup is dismissed; a null popup is a no-op and any throwable is
			// swallowed.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
