/*
 * Static accessors that read and write app state in shared preferences: the API secret key and
 * session, update-prompt data, a cached copy of the signed-in user's profile, and per-user
 * settings, upload tokens and unread markers. Three stores are used: BaseApplication's getPrefs
 * for key, session and update data, CCApplication's getPrefs for the profile, and CCApplication's
 * getUserPreferences for the rest. Every getter supplies its own default, so a key never written
 * reads as that default. Writers finish with apply(), which updates the in-memory values at once
 * and saves to disk later. clearMyUserInfo ties the groups together by resetting the profile and
 * emptying the key and session.
 */
package com.veltetro.fun.base;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.data.User;

public class AppPreferences {

    /**
     * Falls back to ApiEndpoints.getApiKey() both when no key was stored and when the stored one
     * is empty; clearMyUserInfo stores "" here, so after it runs this returns the API key again.
     */
    public static String getSecretKey() {
        String secrettKey = BaseApplication.getInstance().getPrefs().getString("secretKey", ApiEndpoints.getApiKey());
        if (TextUtils.isEmpty(secrettKey)) {
            secrettKey = ApiEndpoints.getApiKey();
        }
        return secrettKey;
    }

    public static void setSecretKey(String secretKey) {
        BaseApplication.getInstance().getPrefs().edit().putString("secretKey", secretKey).apply();
    }

    /**
     * Returns "" when no session was saved or after clearMyUserInfo emptied it.
     */
    public static String getSession() {
        return BaseApplication.getInstance().getPrefs().getString("session", "");
    }

    public static void setSession(String session) {
        BaseApplication.getInstance().getPrefs().edit().putString("session", session).apply();
    }

    /**
     * URL and description go through two separate edits, each applied on its own; either one reads
     * as "" until it is set.
     */
    public static void setAppUpdateInfo(String url, String content) {
        SharedPreferences prefs = BaseApplication.getInstance().getPrefs();
        prefs.edit().putString("app_update_url", url).apply();
        prefs.edit().putString("app_update_desc", content).apply();
    }

    public static void setAppUpdateNeeded(int needed) {
        BaseApplication.getInstance().getPrefs().edit().putInt("app_update_needed", needed).apply();
    }

    /**
     * Returns -1 when nothing has been stored under this key.
     */
    public static int getAppUpdateNeeded() {
        return BaseApplication.getInstance().getPrefs().getInt("app_update_needed", -1);
    }

    public static String getAppUpdateUrl() {
        return BaseApplication.getInstance().getPrefs().getString("app_update_url", "");
    }

    public static String getAppUpdateDesc() {
        return BaseApplication.getInstance().getPrefs().getString("app_update_desc", "");
    }

    /**
     * The key string must stay exactly as spelled, or a flag already saved on a device is no
     * longer found.
     */
    public static boolean isAppUpdateDlgShown() {
        return BaseApplication.getInstance().getPrefs().getBoolean("app_update_dlg_showes", false);
    }

    public static void setAppUpdateDlgShown(boolean shown) {
        BaseApplication.getInstance().getPrefs().edit().putBoolean("app_update_dlg_showes", shown).apply();
    }


    /**
     * Rebuilds a User from the my_user_info_* keys, using -1 for numbers, "" for strings and false
     * for has_pwd when a key is missing; clearMyUserInfo writes these same values, so a cleared
     * profile and one never saved read back alike, e.g. uid -1. A new field needs its key here, in
     * saveMyUserInfo and in clearMyUserInfo.
     */
    public static User getMyUserInfo() {
        SharedPreferences prefs = CCApplication.getInstance().getPrefs();
        User user = new User();
        long uid = prefs.getLong("my_user_info_uid", -1);
        // Logs the uid that was read, which is -1 when no profile is stored.
        AppLog.debug("SharedPreferences:uid=" + uid);
        int ucode = prefs.getInt("my_user_info_ucode", -1);
        String uname = prefs.getString("my_user_info_uname", "");
        String avatarUrl = prefs.getString("my_user_info_avatarUrl", "");
        String birthday = prefs.getString("my_user_info_birthday", "");
        String mobile = prefs.getString("my_user_info_mobile", "");
        String cover_url = prefs.getString("my_user_info_cover_url", "");
        String signature = prefs.getString("my_user_info_signature", "");
        String area = prefs.getString("my_user_info_area", "");

        int sex = prefs.getInt("my_user_info_gender", -1);
        int status = prefs.getInt("my_user_info_status", -1);
        user.setUid(uid);
        user.setUcode(ucode);
        user.setNick_name(uname);
        user.setAvatar_url(avatarUrl);
        user.setBirthday(birthday);
        user.setStatus(status);
        user.setGender(sex);
        user.setMobile(mobile);
        user.setCover_url(cover_url);
        user.setSignature(signature);
        user.setConstellation(prefs.getString("my_user_info_constellation", ""));
        user.setTopic_count(prefs.getLong("my_user_info_topic_count", -1));
        user.setCircle_count(prefs.getLong("my_user_info_circle_count", -1));
        user.setFollow_count(prefs.getLong("my_user_info_follow_count", -1));
        user.setFollower_count(prefs.getLong("my_user_info_follower_count", -1));
        user.setHas_pwd(prefs.getBoolean("my_user_info_has_pwd", false));
        user.setArea(area);
        return user;
    }

    /**
     * A null user is ignored and leaves the stored profile as it was; otherwise all fields go into
     * one editor and are saved by a single apply().
     */
    public static void saveMyUserInfo(User user) {
        if (user != null) {
            SharedPreferences.Editor editor = CCApplication.getInstance().getPrefs().edit();
            editor.putLong("my_user_info_uid", user.getUid());
            editor.putInt("my_user_info_ucode", user.getUcode());
            editor.putString("my_user_info_uname", user.getNick_name());
            editor.putString("my_user_info_avatarUrl", user.getAvatar_url());
            editor.putInt("my_user_info_status", user.getStatus());
            editor.putInt("my_user_info_gender", user.getGender());
            editor.putString("my_user_info_birthday", user.getBirthday());
            editor.putLong("my_user_info_topic_count", user.getTopic_count());
            editor.putLong("my_user_info_circle_count", user.getCircle_count());
            editor.putLong("my_user_info_follow_count", user.getFollow_count());
            editor.putLong("my_user_info_follower_count", user.getFollower_count());
            editor.putString("my_user_info_mobile", user.getMobile());
            editor.putString("my_user_info_cover_url", user.getCover_url());
            editor.putString("my_user_info_signature", user.getSignature());
            editor.putBoolean("my_user_info_has_pwd", user.isHas_pwd());
            editor.putString("my_user_info_area", user.getArea());
            editor.putString("my_user_info_constellation", user.getConstellation());
            editor.apply();
        }
    }

    /**
     * Writes every profile key back to the same default that getMyUserInfo uses for a missing key.
     */
    public static void clearMyUserInfo() {
        SharedPreferences.Editor editor = CCApplication.getInstance().getPrefs().edit();
        editor.putLong("my_user_info_uid", -1);
        editor.putInt("my_user_info_ucode", -1);
        editor.putString("my_user_info_uname", "");
        editor.putString("my_user_info_avatarUrl", "");
        editor.putInt("my_user_info_status", -1);
        editor.putInt("my_user_info_gender", -1);
        editor.putString("my_user_info_birthday", "");
        editor.putLong("my_user_info_topic_count", -1);
        editor.putLong("my_user_info_circle_count", -1);
        editor.putLong("my_user_info_follow_count", -1);
        editor.putLong("my_user_info_follower_count", -1);
        editor.putString("my_user_info_mobile", "");
        editor.putString("my_user_info_cover_url", "");
        editor.putString("my_user_info_signature", "");
        editor.putBoolean("my_user_info_has_pwd", false);
        editor.putString("my_user_info_area", "");
        editor.putString("my_user_info_constellation", "");
        // These two calls apply their own edits on BaseApplication's store right away, before the
        // profile editor's apply below; getSecretKey then falls back to ApiEndpoints.getApiKey().
        setSecretKey("");
        setSession("");
        editor.apply();
    }

    /**
     * The per-user switches read false when they were never set.
     */
    public static boolean isPlayVideoAuto() {
        return CCApplication.getInstance().getUserPreferences().getBoolean("play_video_auto", false);
    }

    public static void setPlayVideoAuto(boolean auto) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("play_video_auto", auto).apply();
    }

    public static boolean isWaterUploadImg() {
        return CCApplication.getInstance().getUserPreferences().getBoolean("water_upload_img", false);
    }

    public static void setWaterUploadImg(boolean water) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("water_upload_img", water).apply();
    }

    public static boolean isShakeScreen() {
        return CCApplication.getInstance().getUserPreferences().getBoolean("shake_screen", false);
    }

    public static void setShakeScreen(boolean shake) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("shake_screen", shake).apply();
    }

    /**
     * Upload tokens read "" when unset; each setter passes the value through
     * CommonUtils.nullToEmpty before storing it.
     */
    public static String getUploadImgToken() {
        return CCApplication.getInstance().getUserPreferences().getString("upload_img_token", "");
    }

    public static void setUploadImgToken(String token) {
        CCApplication.getInstance().getUserPreferences().edit().putString("upload_img_token", CommonUtils.nullToEmpty(token)).apply();
    }

    public static String getUploadVideoToken() {
        return CCApplication.getInstance().getUserPreferences().getString("upload_video_token", "");
    }

    public static void setUploadVideoToken(String token) {
        CCApplication.getInstance().getUserPreferences().edit().putString("upload_video_token", CommonUtils.nullToEmpty(token)).apply();
    }

    public static String getUploadVoiceToken() {
        return CCApplication.getInstance().getUserPreferences().getString("upload_voice_token", "");
    }

    public static void setUploadVoiceToken(String token) {
        CCApplication.getInstance().getUserPreferences().edit().putString("upload_voice_token", CommonUtils.nullToEmpty(token)).apply();
    }

    /**
     * Returns 0 when no expiry time was saved.
     */
    public static long getUploadTokenExpireTime() {
        return CCApplication.getInstance().getUserPreferences().getLong("upload_token_expire_time", 0);
    }

    public static void setUploadTokenExpireTime(long time) {
        CCApplication.getInstance().getUserPreferences().edit().putLong("upload_token_expire_time", time).apply();
    }

    /**
     * The feed list is kept as one string and reads "" when absent.
     */
    public static String getLatestFeedList() {
        return CCApplication.getInstance().getUserPreferences().getString("latest_feed_list", "");
    }

    public static void setLatestFeedList(String feedList) {
        CCApplication.getInstance().getUserPreferences().edit().putString("latest_feed_list", CommonUtils.nullToEmpty(feedList)).apply();
    }

    public static String getLastDetectedPaste() {
        return CCApplication.getInstance().getUserPreferences().getString("last_detected_paste", "");
    }

    public static void setLastDetectedPaste(String recommendTimes) {
        CCApplication.getInstance().getUserPreferences().edit().putString("last_detected_paste", CommonUtils.nullToEmpty(recommendTimes)).apply();
    }

    /**
     * Generic long reader on the per-user store; a missing key reads 0L, so an unset key and a
     * stored 0 look the same to callers.
     */
    public static long getLongPref(String key) {
        return CCApplication.getInstance().getUserPreferences().getLong(key, 0L);
    }

    /**
     * synchronized takes the AppPreferences class lock, which no other method here takes, so it
     * only serializes concurrent setLongPref calls.
     */
    public synchronized static void setLongPref(String key, long time) {
        CCApplication.getInstance().getUserPreferences().edit().putLong(key, time).apply();
    }

    /**
     * The key string must stay as written so that counts already saved are found; the count reads
     * 0 when unset.
     */
    public static int getBuddyReqUnreadCount() {
        return CCApplication.getInstance().getUserPreferences().getInt("buddy_req_unreaad_count", 0);
    }

    public static void setBuddyReqUnreadCount(int count) {
        CCApplication.getInstance().getUserPreferences().edit().putInt("buddy_req_unreaad_count", count).apply();
    }

    /**
     * Writes the same key that hasActivityUnread reads, which defaults to false.
     */
    public static void setActivityHasUnread(boolean hasActivityUnread) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("acitivity_has_unreaad", hasActivityUnread).apply();
    }

    public static boolean hasActivityUnread() {
        return CCApplication.getInstance().getUserPreferences().getBoolean("acitivity_has_unreaad", false);
    }

}
