/*
 * Runs bitmap saves and file copies on one background thread and reports each outcome to a
 * FileCallback on the main thread. Because the executor has one thread, jobs run one at a time in
 * the order they were submitted. Each report goes through notifyCallback and carries either an
 * absolute path or an error message, never both.
 */
package com.veltetro.base.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileSaver {

    /**
     * Shared by saveBitmap and copyFile, so a copy queued after a save waits for the save to
     * finish.
     */
    private static final ExecutorService executor = Executors
            .newSingleThreadExecutor();
    /**
     * Bound to the main looper, so callbacks run on the UI thread and can touch views.
     */
    private static final Handler mainHandler = new Handler(Looper
            .getMainLooper());

    /**
     * On success path is the absolute file path and erroMsg is null; on failure path is null and
     * erroMsg describes the error.
     */
    public interface FileCallback {
        public void onResult(String path, String erroMsg);
    }

    public static void saveBitmap(final Bitmap bitmap, final String path,
            FileCallback callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                if (bitmap != null) {
                    File file = new File(path);
                    File dir = file.getParentFile();
                    // Missing parent directories are created and any old file is deleted before
                    // writing; the results of mkdirs and delete are not checked.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    boolean compressed = false;
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        // Quality 100 is ignored for lossless PNG; compress returns false when
                        // encoding fails, and that case is reported below.
                        compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (FileNotFoundException e) {
                        AppLog.error(AppLog.TAG, "", e);
                        notifyCallback(callback, null, "FileNotFoundException: "
                                + e.getMessage());
                        return;
                    } finally {
                        // If close throws, this return overrides the compress result and the
                        // IOException is reported, even after a successful compress.
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            AppLog.error(AppLog.TAG, "", e);
                            notifyCallback(callback, null,
                                    "IOException: " + e.getMessage());
                            return;
                        }
                    }
                    if (!compressed) {
                        notifyCallback(callback, null, "compress failed");
                        return;
                    }
                    notifyCallback(callback, file.getAbsolutePath(), null);
                } else {
                    notifyCallback(callback, null, "bitmap is null");
                }
            }
        });
    }

    private static void notifyCallback(final FileCallback callback,
            final String path, final String erroMsg) {
        if (callback != null) {
            // With a null callback the result is dropped; exceptions thrown by the callback are
            // logged so the main thread keeps running.
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        callback.onResult(path, erroMsg);
                    } catch (Throwable t) {
                        AppLog.error(AppLog.TAG, "", t);
                    }
                }
            });
        }
    }

    public static void copyFile(final String path, final String toPath,
            FileCallback callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(toPath)) {
                    File file = new File(toPath);
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileOutputStream fos = null;
                    FileInputStream fis = null;
                    try {
                        // The source is opened before the target is deleted, so a missing source
                        // leaves an existing target untouched.
                        fis = new FileInputStream(path);
                        if (file.exists()) {
                            file.delete();
                        }
                        fos = new FileOutputStream(file);
                        byte[] buffers = new byte[4096];
                        int length;
                        // Copies in 4096-byte chunks until read returns -1 at the end of the file.
                        while ((length = fis.read(buffers)) > 0) {
                            fos.write(buffers, 0, length);
                        }
                        fos.flush();
                    } catch (Exception e) {
                        AppLog.error(AppLog.TAG, "", e);
                        notifyCallback(callback, null,
                                "Exception: " + e.getMessage());
                        return;
                    } finally {
                        // Both streams are passed to FileUtil.closeQuietly on every outcome,
                        // including the early return after an error.
                        FileUtil.closeQuietly(fos);
                        FileUtil.closeQuietly(fis);
                    }
                    notifyCallback(callback, file.getAbsolutePath(), null);
                } else {
                    // An empty string gets the same message as null.
                    notifyCallback(callback, null, "path is null");
                }
            }
        });
    }
}
