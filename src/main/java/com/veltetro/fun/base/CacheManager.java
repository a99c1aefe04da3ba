package com.veltetro.fun.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veltetro.base.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's caches: get/put keep values in memory for the life of the process; getObject/putObject
 * keep them as JSON on disk, so a draft survives a restart. remove drops a key from both.
 */
public class CacheManager {
    /** The joined-circle list stores each circle's feed count under this prefix and the circle id. */
    private static final String CIRCLE_FEED_COUNT_KEY = "com.veltetro.fun.data.rsp.TopicsListParams";

    private static CacheManager instance;

    private final Map<String, Object> memory = new ConcurrentHashMap<>();
    private final SharedPreferences disk;

    private CacheManager(Context context) {
        disk = context.getApplicationContext().getSharedPreferences("app.cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public Object get(String key) {
        return memory.get(key);
    }

    public <T> T get(String key, Class<T> clazz) {
        Object value = memory.get(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    public void put(String key, Object value) {
        if (value == null) {
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String json = disk.getString(key, null);
        return TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, clazz);
    }

    public void putObject(String key, Object value) {
        disk.edit().putString(key, GsonUtils.toJson(value)).apply();
    }

    public void remove(String key) {
        memory.remove(key);
        disk.edit().remove(key).apply();
    }

    /** The comma-joined ids of the circles the joined-circle list has shown, "" before it has. */
    public String getAccId() {
        List<String> ids = new ArrayList<>();
        for (String key : memory.keySet()) {
            String id = key.startsWith(CIRCLE_FEED_COUNT_KEY) ? key.substring(CIRCLE_FEED_COUNT_KEY.length()) : "";
            if (TextUtils.isDigitsOnly(id) && !id.isEmpty()) {
                ids.add(id);
            }
        }
        return TextUtils.join(",", ids);
    }
}
