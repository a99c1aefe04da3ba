package com.veltetro.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the push service's client (no push service runs here): the app's end of the push
 * channel registers this device, keeps the user and alias it is bound to, and hands every message
 * given to deliver to the registered listener.
 */
public class PushManager {

    private static final String TAG = "PushManager";
    private static final String PREFS = "push";

    private static PushListener listener;
    private static boolean debug;

    /**
     * The device token is made once and kept; the listener hears it through onRegister.
     */
    public static void init(Context context, boolean debugMode, PushListener pushListener) {
        listener = pushListener;
        debug = debugMode;
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        log("register " + token);
        listener.onRegister(context, token);
    }

    public static void bindUser(Context context, String uid) {
        log("bind user " + uid);
        prefs(context).edit().putString("user", uid).apply();
    }

    public static void unbindUser(Context context, String uid) {
        log("unbind user " + uid);
        prefs(context).edit().remove("user").remove("alias").apply();
    }

    public static void bindAlias(Context context, String alias) {
        log("bind alias " + alias);
        prefs(context).edit().putString("alias", alias).apply();
    }

    /**
     * A message the push channel delivered: a tapped notification goes to onNotificationClick,
     * anything else to onMessageReceived.
     */
    public static void deliver(Context context, PushMessage message, boolean clicked) {
        if (listener == null) {
            return;
        }
        if (clicked) {
            listener.onNotificationClick(context, message);
        } else {
            listener.onMessageReceived(context, message);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
