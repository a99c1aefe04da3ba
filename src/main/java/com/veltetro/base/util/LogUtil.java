/*
 * Passes a message to AppLog.debug unchanged.
 */
package com.veltetro.base.util;

public class LogUtil {

    public static void log(String msg) {
        AppLog.debug(msg);
    }
}
