/*
 * Static helpers used across the app: resolving file paths from uris, opening the image browser,
 * video preview, app store, URLs and the share sheet, reading and writing the clipboard, resizing
 * views, building share payloads and IM message objects from circle, subject and feed data,
 * formatting counts, durations and relative times, saving bitmaps, and running an Action on a
 * chosen RxJava scheduler. The methods do not depend on one another except for small wrappers. The
 * only shared state is the two date formats used by formatTimeAgo. openUrl and shareText start
 * activities from the application instance, which is why they add FLAG_ACTIVITY_NEW_TASK.
 */
package com.veltetro.fun.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.ErrorObserver;
import com.veltetro.base.util.FileUtil;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.Subject;
import com.veltetro.fun.media.video.VideoPreViewActivity;
import com.veltetro.fun.ui.im.data.ImFeedMessage;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.util.SystemPropertyReader;
import com.veltetro.video.VideoManager;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MISImageBrowserActivity;
import me.nereo.multi_image_selector.bean.MISImageBean;

public class AppUtils {
    /**
     * Both formats are created once and shared by every formatTimeAgo call; they use the default
     * locale captured when the class loads.
     */
    private static SimpleDateFormat dateFormatMonthDay = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat dateFormatFull = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Resolves a local file path for the uri; if none is found, falls back to a file of the same name
     * in the app's external directories.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;

        if (uri != null) {
            String scheme = uri.getScheme();
            // A uri without a scheme is treated as a plain path, so a bare "/sdcard/a.jpg" parsed
            // into a Uri comes back unchanged.
            if (scheme == null)
                filePath = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // For content uris only the media DATA column is asked for; providers that lack it
                // leave filePath null, and the lookup below then takes over.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }

            // This fallback runs when no scheme matched, the query found nothing, or the DATA
            // column was empty.
            if (TextUtils.isEmpty(filePath) && uri != null) {
                String path = uri.toString();
                String fileName = path.substring(path.lastIndexOf("/"));
                File externalPath = FileUtil.getExternalDir(BaseApplication.getApp());
                File newFile = new File(externalPath, fileName);
                if (newFile.exists()) {
                    filePath = newFile.getAbsolutePath();
                } else {
                    // When the first directory has no such file, the Pictures path is returned
                    // without checking that it exists, so callers get a candidate path rather than
                    // a confirmed one.
                    externalPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    newFile = new File(externalPath, fileName);
                    filePath = newFile.getAbsolutePath();
                }
            }
        }

        return filePath;
    }

    /**
     * getLocationInWindow fills {x, y} relative to the window, so index 1 is the top edge in
     * window pixels, not screen pixels.
     */
    public static int getWindowY(View view) {
        int[] pos = new int[2];
        view.getLocationInWindow(pos);
        return pos[1];
    }

    /**
     * A null list opens the browser with no media; select_mode false opens it for viewing rather
     * than picking.
     */
    public static void openImageBrowser(Context context, List<String> filePaths, int pos) {
        Intent intent = new Intent(context, MISImageBrowserActivity.class);
        ArrayList<MISImageBean> mediaList = new ArrayList<>();
        if (filePaths != null) {
            for (String filePath : filePaths) {
                MISImageBean mediaBean = new MISImageBean();
                mediaBean.path = filePath;
                mediaList.add(mediaBean);
            }
        }
        intent.putExtra("select_mode", false);
        intent.putExtra("media", mediaList);
        intent.putExtra("position", pos);
        context.startActivity(intent);
    }

    /**
     * Nothing is started when the list is null or empty, unlike openImageBrowser.
     */
    public static void openImageBeanBrowser(Context context, ArrayList<MISImageBean> mediaList, int pos) {
        if (isCollectionNotEmpty(mediaList)) {
            Intent intent = new Intent(context, MISImageBrowserActivity.class);
            intent.putExtra("select_mode", false);
            intent.putExtra("media", mediaList);
            intent.putExtra("position", pos);
            context.startActivity(intent);
        }
    }

    /**
     * Delegates with a one-element list and position 0, so the browser opens on this image.
     */
    public static void openSingleImage(Context context, String filePath) {
        List<String> paths = new ArrayList<>();
        paths.add(filePath);
        openImageBrowser(context, paths, 0);
    }

    /**
     * The preview screen reads the path from the "video_path" extra.
     */
    public static void openVideoPreview(Context context, String filePath) {
        Intent intent = new Intent(context, VideoPreViewActivity.class);
        intent.putExtra("video_path", filePath);
        context.startActivity(intent);
    }

    /**
     * Unlike openImageBrowser, this sets no select_mode extra and marks every bean as checked.
     * The result comes back through onActivityResult with requestCode.
     */
    public static void openImageBrowserForResult(Activity activity, List<String> filePaths, int pos, int requestCode) {
        Intent intent = new Intent(activity, MISImageBrowserActivity.class);

        ArrayList<MISImageBean> mediaList = new ArrayList<>();
        if (filePaths != null) {
            for (String filePath : filePaths) {
                MISImageBean mediaBean = new MISImageBean();
                mediaBean.path = filePath;
                mediaBean.checked = true;
                mediaList.add(mediaBean);
            }
        }
        intent.putExtra("media", mediaList);
        intent.putExtra("position", pos);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Calling this on null or on an already-disposed Disposable is a no-op, so it can run from any
     * teardown path more than once.
     */
    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Raw Collection and Map types let callers pass any generic type without casts; null counts as
     * empty.
     */
    public static boolean isCollectionNotEmpty(Collection c) {
        return c != null && !c.isEmpty();
    }

    public static boolean isMapNotEmpty(Map m) {
        return m != null && !m.isEmpty();
    }

    /**
     * Builds an HTML font tag; the color attribute is whatever BaseApplication.getColorCompat
     * returns for the resource, turned into a string by concatenation.
     */
    public static String colorText(String text, @ColorRes int colorRes) {
        return "<font color=\"" + BaseApplication.getColorCompat(colorRes) + "\">" + text + "</font>";
    }

    /**
     * The anchor is prefixed with a space so it can be appended directly after other text; the url
     * is inserted as given.
     */
    public static String linkText(String text, String url, @ColorRes int colorRes) {
        return " <a href=\"" + url + "\">" + colorText(text, colorRes) + "</a>";
    }

    /**
     * The dp value is converted to pixels before assignment; nothing happens if the view or its
     * layout params are null, which is the case for a view not yet attached to a parent.
     */
    public static void setViewHeightDp(View view, float dpValue) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = DensityUtils.dipToPx(BaseApplication.getApp(), dpValue);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Height is in pixels and replaces the current layout height; setLayoutParams is called so the
     * change triggers a new layout.
     */
    public static void setViewHeight(View view, int height) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Both dimensions are in pixels and can be LayoutParams constants such as MATCH_PARENT.
     */
    public static void setViewSize(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent; every Throwable
     * is swallowed and reported as not installed. GET_UNINSTALLED_PACKAGES also counts packages
     * that were removed but kept their data.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager()
                        .getApplicationInfo(packageName,
                                PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (Throwable e) {
            }
        }
        return false;
    }

    /**
     * Checks one fixed package name through isAppInstalled.
     */
    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * Empty or null text hides the view with GONE, so it takes no layout space; any other text
     * shows it again.
     */
    public static void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads only the first clip item. Any failure, including a clip whose text is null, is caught
     * and logged and gives "", the same result as an empty clipboard.
     */
    public static String getClipboardText(Context context) {
        String copyText;
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (!clipboardManager.hasPrimaryClip()) {
                return "";
            } else {
                copyText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                AppLog.debug("text:" + copyText);
            }
        } catch (Throwable e) {
            AppLog.printException(e);
            copyText = "";
        }
        return copyText;
    }

    /**
     * Empty name or description falls back to the generic share strings; the link is the circle
     * page URL with the circle id appended.
     */
    public static ThirdShareInfo circleShareInfo(Circle circle) {
        ThirdShareInfo shareInfo = new ThirdShareInfo();
        shareInfo.setMediaType(0);
        shareInfo.setTitle(TextUtils.isEmpty(circle.getName()) ? CCApplication.getInstance().getString(R.string.share_title)
                : circle.getName());
        shareInfo.setSummary(TextUtils.isEmpty(circle.getDescription()) ? CCApplication.getInstance().getString(R.string.share_desc)
                : circle.getDescription());
        shareInfo.setTargetUrl(ApiEndpoints.CIRCLE_PAGE_URL + circle.getId());

        return shareInfo;
    }

    /**
     * The link uses the subject's circle id, so sharing a subject opens the page of its circle.
     */
    public static ThirdShareInfo subjectShareInfo(Subject subject) {
        ThirdShareInfo shareInfo = new ThirdShareInfo();
        shareInfo.setMediaType(0);
        shareInfo.setTitle(TextUtils.isEmpty(subject.getName()) ? CCApplication.getInstance().getString(R.string.share_title)
                : subject.getName());
        shareInfo.setSummary(TextUtils.isEmpty(subject.getDescription()) ? CCApplication.getInstance().getString(R.string.share_desc)
                : subject.getDescription());
        shareInfo.setTargetUrl(ApiEndpoints.CIRCLE_PAGE_URL + subject.getCircle_id());
        return shareInfo;
    }

    /**
     * The title is always the generic share title; only the summary comes from the feed text.
     */
    public static ThirdShareInfo feedShareInfo(Feed feed) {
        ThirdShareInfo shareInfo = new ThirdShareInfo();
        shareInfo.setMediaType(0);
        shareInfo.setTitle(CCApplication.getInstance().getString(R.string.share_title));
        shareInfo.setSummary(TextUtils.isEmpty(feed.getText()) ? CCApplication.getInstance().getString(R.string.share_desc)
                : feed.getText());
        shareInfo.setTargetUrl(ApiEndpoints.FEED_PAGE_URL + feed.getId());
        return shareInfo;
    }

    /**
     * Thresholds are strict, so exactly 10000 gives "10.0k", not "1.0w". 1500 gives 1.5 and
     * "1.5k"; 23456 gives 2.3456, formatted with one decimal as "2.3w". Counts of 1000 or below
     * are returned as plain digits.
     */
    public static String formatCount(long count) {
        DecimalFormat format = new DecimalFormat(".0");

        if (count > 10000000) {
            return format.format(count * 1.0f / 10000000) + "kw";
        }

        if (count > 10000) {
            return format.format(count * 1.0f / 10000) + "w";
        }

        if (count > 1000) {
            return format.format(count * 1.0f / 1000) + "k";
        }

        return count + "";
    }

    public static Disposable subscribeOnMain(Action action) {
        return subscribeWithScheduler(action, AndroidSchedulers.mainThread());
    }

    public static Disposable subscribeOnIo(Action action) {
        return subscribeWithScheduler(action, Schedulers.io());
    }

    /**
     * Observable.empty() completes at once; observeOn moves that completion onto the scheduler and
     * doOnComplete runs the action there. An exception thrown by the action goes to ErrorObserver.
     * Disposing the returned Disposable before the scheduler runs it cancels the action.
     */
    public static Disposable subscribeWithScheduler(Action action, Scheduler scheduler) {
        return Observable.empty().observeOn(scheduler).doOnComplete(action).subscribeWith(new ErrorObserver());
    }

    public static boolean isVideoPath(String path) {
        return VideoManager.isVideoPath(path);
    }

    /**
     * The market uri is opened by whatever app handles it; if none does, startActivity throws and
     * a failure toast is shown instead. NEW_TASK lets non-activity contexts be passed.
     */
    public static void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            CommonUtils.showToast(R.string.operate_failure);
        }
    }

    /**
     * 输入视频时间长度,秒单位
     */
    public static String formatDuration(long duration) {
        // Examples: 7 gives "0:07", 42 gives "0:42", 125 gives 2 minutes 5 seconds, "2:05".
        // Minutes are not split into hours, so 3725 gives "62:05".
        if (duration < 10)
            return "0:0" + duration;
        if (duration < 60)
            return "0:" + duration;

        long min = duration / 60;
        long second = duration % 60;

        return min + ":" + (second < 10 ? "0" + second : "" + second);
    }

    /**
     * Replaces the current primary clip with plain text labelled "share link".
     */
    public static void copyToClipboard(Context context, String value) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("share link", value);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * A null feed gives null. Id, text and type are always copied; the cover and the content
     * override depend on the feed type below.
     */
    public static ImFeedMessage feedToImMessage(Feed feed) {
        if (feed == null) {
            return null;
        }

        ImFeedMessage imFeedMessage = new ImFeedMessage();
        imFeedMessage.setId(feed.getId());
        imFeedMessage.setContent(feed.getText());
        imFeedMessage.setSubtype(feed.getType());
        // Type 2 takes the first display image as the cover; with no images the cover stays unset.
        if (feed.getType() == 2 && feed.getDisplayImages() != null && feed.getDisplayImages().size() > 0) {
            imFeedMessage.setCover(feed.getDisplayImages().get(0).getImg_url());
        }

        if (feed.getType() == 3) {
            imFeedMessage.setCover(feed.getDisplayVideoCover());
        }

        // Type 7 replaces the feed text with the page link title, or with a fixed message when the
        // title is empty; this branch reads getPage_link() without a null check.
        if (feed.getType() == 7) {
            if (TextUtils.isEmpty(feed.getPage_link().getTitle())) {
                imFeedMessage.setContent("我发这个给你，就是想引起你的注意～");
            } else {
                imFeedMessage.setContent(feed.getPage_link().getTitle());
            }
        }

        return imFeedMessage;
    }

    /**
     * Started from the application instance, so FLAG_ACTIVITY_NEW_TASK is required; a malformed
     * url or missing handler is only logged.
     */
    public static void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        } catch (Throwable e) {
            AppLog.printException(e);
        }
    }

    /**
     * Opens the system chooser titled with the "more" string; any failure to start it is only
     * logged.
     */
    public static void shareText(String shareText) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(Intent.createChooser(intent, BaseApplication.getInstance().getString(R.string.more)));
        } catch (Throwable e) {
            AppLog.printException(e);
        }
    }

    /**
     * 保存图片到 地址
     *
     * @param bmp      要保存的图片
     * @param filePath 要保存的地址
     */
    public static File saveBitmap(Bitmap bmp, String filePath, String fileName) {
        // mkdir creates only the last directory, so the parent of filePath must already exist. The
        // bitmap is always written as JPEG at quality 100, whatever extension fileName has.
        File pathDir = new File(filePath);
        if (!pathDir.exists()) {
            pathDir.mkdir();
        }

        File file = new File(pathDir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even when opening or writing failed, since those exceptions are
        // only printed; callers that need the image must check the file.
        return file;
    }

    /**
     * Times equal to or after now give the "seconds" string. Otherwise the checks run from coarse
     * to fine, and the first match wins.
     */
    public static String formatTimeAgo(long time, Context c) {
        long timeNow = System.currentTimeMillis();

        if (time >= timeNow) {
            return c.getString(R.string.seconds_units);
        }

        Date dateTs = new Date(time);
        Date dateNow = new Date(timeNow);

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(dateTs);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(dateNow);

        // Any earlier calendar year gives the full date, so a time from late on 31 December seen
        // on 1 January shows yyyy-MM-dd.
        if (cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR) >= 1) {
            return dateFormatFull.format(dateTs);
        }

        // Within the same year, a gap of more than one calendar month gives MM-dd; a gap of
        // exactly one month falls through to the day count.
        if (cal2.get(Calendar.MONTH) - cal1.get(Calendar.MONTH) > 1) {
            return dateFormatMonthDay.format(dateTs);
        }

        // Whole days from the difference in seconds: 5.5 days ago gives 5 and "5" plus the day
        // unit; over 10 days gives MM-dd; exactly 1 gives "yesterday".
        int days = ((int) (timeNow / 1000) - (int) (time / 1000)) / 3600 / 24;
        if (days > 10) {
            return dateFormatMonthDay.format(dateTs);
        }

        if (days > 1) {
            return days + c.getString(R.string.day_units);
        }

        if (days == 1) {
            return c.getString(R.string.yesterday);
        }

        // Reached only when under one full day has passed: 3 h 20 min ago gives "3" plus the hour
        // unit, 45 min gives "45" plus the minute unit, under a minute gives the seconds string.
        long ms = timeNow - cal1.getTimeInMillis();
        int hours = (int) (ms / 3600000);
        if (hours > 0) {
            return hours + c.getString(R.string.hour_units);
        }

        int tmpMin = (int) (ms / 60000);
        if (tmpMin >= 1) {
            return tmpMin + c.getString(R.string.min_units);
        }

        return c.getString(R.string.seconds_units);
    }

    /**
     * 申请焦点
     */
    public static void requestAudioFocus(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        VideoManager.requestAudioFocus(onAudioFocusChangeListener);
    }

    /**
     * 释放焦点
     */
    public static void releaseAudioFocus() {
        VideoManager.releaseAudioFocus();
    }

    public static boolean hasAudioFocus() {
        return VideoManager.hasAudioFocus();
    }

    /**
     * Acts only when the context is MainActivity with its search layout showing, and then resets
     * that layout; any other context is ignored.
     */
    public static void pauseMainActivityIfPlaying(Context context) {
        if (context != null) {
            if (context instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) context;
                if (mainActivity.isSearchVisible()) {
                    mainActivity.resetSearchLayout();
                }
            }
        }
    }

    /**
     * Reads a system property with default 0; only the value 1 returns true, and any exception
     * while reading it returns false.
     */
    public static boolean isNotchScreen() {
        boolean ret = false;
        try {
            int notchResult = SystemPropertyReader.getInt(BaseApplication.getApp(), "ro.miui.notch", 0);
            if (notchResult == 1) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
