/*
 * Wraps Gson so that JSON parsing falls back to a default-constructed object instead of returning
 * null on empty or bad input. A shared Gson instance is created lazily unless one is supplied
 * through setGson.
 */
package com.veltetro.base.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GsonUtils {

    private static Gson gson;

    public static void setGson(Gson gson) {
        GsonUtils.gson = gson;
    }

    public static Gson getGson() {
        // After setGson(null), the next call creates a default Gson.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, clazz, getGson());
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return fromJson(json, clazz, getGson());
    }

    public static <T> T fromJson(String json, Class<T> clazz, Gson gson) {
        T object = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Only a JSON object is accepted: an array or primitive makes getAsJsonObject
                // throw, the exception is caught, and fromJson("[1]", Foo.class) yields a new Foo.
                JsonObject data = new JsonParser().parse(json)
                        .getAsJsonObject();
                object = gson.fromJson(data, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (object == null) {
            try {
                // This needs an accessible no-argument constructor; otherwise the method returns
                // null.
                object = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public static <T> T fromJson(JsonElement jsonElement, Class<T> clazz, Gson gson) {
        T object = null;
        // Non-object elements such as arrays skip parsing and go straight to the fallback.
        if (jsonElement != null && jsonElement.isJsonObject()) {
            try {
                object = gson.fromJson(jsonElement.getAsJsonObject(), clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (object == null) {
            try {
                object = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public static String toJson(Object data) {
        return getGson().toJson(data);
    }

    public static String toJson2(Object data) {
        // Uses a fresh default Gson, so settings passed to setGson do not apply here.
        Gson gson = new Gson();
        return gson.toJson(data);
    }
}
