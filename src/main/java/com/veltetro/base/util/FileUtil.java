package com.veltetro.base.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtil {

    /** The app's own folder on external storage, or its internal files folder when none is mounted. */
    public static File getExternalDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
