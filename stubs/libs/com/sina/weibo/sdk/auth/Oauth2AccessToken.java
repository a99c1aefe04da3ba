// Stand-in for the Weibo SDK 4 (com.sina.weibo.sdk), which Maven Central does not serve; written for this project.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** A sign-in answer: "access_token", "uid", "expires_in" (seconds) in a bundle. */
public class Oauth2AccessToken {
    private final Bundle bundle;
    private final long expiresAt;

    public Oauth2AccessToken(Bundle bundle) {
        this.bundle = bundle;
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(bundle.getString("expires_in", "0"));
        } catch (NumberFormatException ignored) {
        }
        this.expiresAt = System.currentTimeMillis() + expiresIn * 1000;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(getToken()) && System.currentTimeMillis() < expiresAt;
    }

    public String getToken() {
        return bundle.getString("access_token");
    }

    public String getUid() {
        return bundle.getString("uid");
    }

    public Bundle getBundle() {
        return bundle;
    }
}
