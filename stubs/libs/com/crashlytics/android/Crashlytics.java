// Stand-in for Crashlytics (com.crashlytics.android), whose service is retired and which Maven Central does not serve; written for this project.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the keys and the user that crash reports would carry; no report is sent. */
public class Crashlytics extends Kit {

    private static final Map<String, String> keys = new ConcurrentHashMap<>();

    public static void setBool(String key, boolean value) {
        keys.put(key, String.valueOf(value));
    }

    public static void setString(String key, String value) {
        keys.put(key, String.valueOf(value));
    }

    public static void setUserIdentifier(String identifier) {
        keys.put("user_id", String.valueOf(identifier));
    }

    public static void setUserName(String name) {
        keys.put("user_name", String.valueOf(name));
    }
}
