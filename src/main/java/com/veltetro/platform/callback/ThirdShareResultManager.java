/*
 * Keeps at most one pending share result in a private SharedPreferences file, so it outlasts the
 * screen that produced it. saveResult overwrites four keys, and loadResult reads them back once
 * and then clears the file. A single lazily created instance holds the preferences.
 */
package com.veltetro.platform.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.veltetro.platform.model.ShareResult;

/**
 * Used for caching(SharedPreferences) Third share callback result.
 */

public class ThirdShareResultManager {

    private static ThirdShareResultManager instance;
    private SharedPreferences preferences;

    private ThirdShareResultManager(Context context) {
        Log.e("devuser",">>>>>>>>>>>>ThirdShareResultManager "+context);
        this.preferences = context.getSharedPreferences("third.share.result", Context.MODE_PRIVATE);
    }

    /**
     * Not synchronized. The context passed on the first call decides the preferences, and contexts
     * passed later are ignored.
     */
    public static final ThirdShareResultManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThirdShareResultManager(context);
        }
        return instance;
    }

    public ShareResult loadResult() {
        ShareResult result = null;
        // A code of -1 means nothing has been saved; any stored code of 0 or more counts as a
        // result, for example cancel code 1.
        int code = preferences.getInt("result", -1);
        if (code >= 0) {
            result = new ShareResult();
            result.setCode(code);
            result.setDescription(preferences.getString("resultDescription", null));
            result.setPlatform(preferences.getInt("sharePlatform", -1));
            result.setState(preferences.getString("state", null));

            // Clearing after the read means each saved result is delivered only once; a second
            // call returns null.
            preferences.edit().clear().apply();
        }
        return result;
    }

    public void saveResult(ShareResult result) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("result", result.getCode());
        editor.putString("resultDescription", result.getDescription());
        editor.putInt("sharePlatform", result.getPlatform());
        editor.putString("state", result.getState());
        editor.apply();
    }

}
