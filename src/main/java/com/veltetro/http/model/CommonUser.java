/*
 * Holds a user record read from JSON, with fields named like the JSON keys and exposed through
 * getters. The free-form extend value is normalized to JSON text by getExtendJson and mapped to a
 * class the caller chooses by getExtend.
 */
package com.veltetro.http.model;

import com.veltetro.base.util.GsonUtils;
import com.google.gson.JsonElement;

/**
 * The user as login and profile calls send it. extend may come as a JSON object or as a string
 * holding one.
 */
public class CommonUser {
    private long uid;
    private String nick_name;
    private String avatar_url;
    private int status;
    private int ucode;
    private int gender;
    private String birthday;
    private String mobile;
    private String cover_url;
    private String signature;
    private String constellation;
    private String area;
    private JsonElement extend;

    public long getUid() {
        return uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getStatus() {
        return status;
    }

    public int getUcode() {
        return ucode;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getSignature() {
        return signature;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getArea() {
        return area;
    }

    public String getExtendJson() {
        // An absent extend and an explicit JSON null both give null.
        if (extend == null || extend.isJsonNull()) {
            return null;
        }
        // A JSON string is unwrapped to its text rather than quoted, while an object or array is
        // re-serialized with toString.
        return extend.isJsonPrimitive() ? extend.getAsString() : extend.toString();
    }

    /**
     * Parses the normalized text, so either wire form of extend maps to the same object.
     */
    public <T> T getExtend(Class<T> clazz) {
        return GsonUtils.fromJson(getExtendJson(), clazz);
    }
}
