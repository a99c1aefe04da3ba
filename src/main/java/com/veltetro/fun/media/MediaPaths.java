package com.veltetro.fun.media;

import android.net.Uri;

import com.veltetro.base.BaseApplication;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where voice recordings and downloaded voice clips are kept: the "voice" folder of the app's
 * cache directory.
 */
public class MediaPaths {

    /**
     * A new file path for a recording, or "" when the folder cannot be created.
     */
    public static String newRecordingPath() {
        File dir = voiceDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return new File(dir, "REC_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
    }

    /**
     * A local path is its own download path; a URL maps to a file named by its MD5.
     */
    public static String downloadPath(String url) {
        if (Uri.parse(url).getScheme() == null) {
            return url;
        }
        File dir = voiceDir();
        dir.mkdirs();
        return new File(dir, md5(url)).getAbsolutePath();
    }

    /**
     * True when the clip's download path holds a non-empty file.
     */
    public static boolean isCached(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        File file = new File(downloadPath(url));
        return file.isFile() && file.length() > 0;
    }

    private static File voiceDir() {
        return new File(BaseApplication.getApp().getCacheDir(), "voice");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
