package com.veltetro.base.util;

import java.io.Closeable;
import java.io.IOException;

public class FileUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
