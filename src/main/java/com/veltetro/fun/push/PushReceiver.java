/*
 * Reacts to push service events: after registration it binds the logged-in user's uid as the push
 * alias, and a tapped notification is routed by openPushUrl; the other callbacks do nothing.
 */
package com.veltetro.fun.push;

import android.content.Context;
import android.text.TextUtils;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.push.PushListener;
import com.veltetro.push.PushManager;
import com.veltetro.push.PushMessage;

import java.util.HashMap;

import org.json.JSONObject;

public class PushReceiver implements PushListener {

    @Override
    public void onRegister(Context context, String token) {
        AppLog.debug("AndroidPush", "onRegister:" + token);
        // The alias is bound only when a user is logged in at registration time.
        if (CCApplication.getInstance().isLoggedIn()) {
            PushManager.bindAlias(context, "" + CCApplication.getInstance().getUid());
        }
    }

    @Override
    public void onUnregister(Context context, String token) {

    }

    @Override
    public void onConnected(Context context) {
    }

    @Override
    public void onMessageReceived(Context context, PushMessage message) {
    }

    @Override
    public void onNotificationClick(Context context, PushMessage message) {
        openPushUrl(context, message);
    }

    @Override
    public void onNotificationArrived(Context context, PushMessage message) {
    }

    /**
     * Expects the message content to be a JSON object with a url string and optional push_id and
     * push_type; the home screen opens when the content is empty, no user is logged in, parsing
     * fails or Navigator.handleUrl returns false.
     */
    private void openPushUrl(Context context, PushMessage message) {
        String url = message.getContent();
        String push_id ="";
        String push_type = "";
        HashMap<String, String> params = new HashMap<>();
        AppLog.debug("url:" + url);
        if (!TextUtils.isEmpty(url) && CCApplication.getInstance().isLoggedIn()) {
            try {
                JSONObject obj = new JSONObject(url);
                // getString throws JSONException when url is absent, which sends the flow to the
                // catch branch and the home screen.
                url = obj.getString("url");
                if (obj.has("push_id")) {
                    push_id = obj.getString("push_id");
                }
                if (obj.has("push_type")) {
                    push_type = obj.getString("push_type");
                }
                params.put("push_id", CommonUtils.nullToEmpty(push_id));
                params.put("push_type", CommonUtils.nullToEmpty(push_type));

                if (!Navigator.handleUrl(context, url)) {
                    Navigator.openHome(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Navigator.openHome(context);
            }
        } else {
            Navigator.openHome(context);
        }
    }
}
