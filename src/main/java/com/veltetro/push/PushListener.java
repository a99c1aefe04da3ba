/*
 * Callbacks the push channel makes into the app, each given a Context: a token registered or
 * unregistered, the connection made, and a message received, arrived as a notification or tapped.
 */
package com.veltetro.push;

import android.content.Context;

/**
 * What the push channel reports to the app.
 */
public interface PushListener {

    void onRegister(Context context, String token);

    void onUnregister(Context context, String token);

    void onConnected(Context context);

    void onMessageReceived(Context context, PushMessage message);

    void onNotificationClick(Context context, PushMessage message);

    void onNotificationArrived(Context context, PushMessage message);
}
