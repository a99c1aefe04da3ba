/*
 * Static helpers that start screens from any Context; a launch from a non-Activity context gets
 * FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity task.
 */
package com.veltetro.fun.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltetro.fun.ui.im.ImMessageRoomActivity;

public class Navigator {

    public static void openActivity(Context context, final Class<?> c) {
        Intent intent = new Intent(context, c);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openIntent(Context context, final Intent intent) {
        // A null intent is ignored.
        if (intent == null) return;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openProfile(Context context, long userId) {
        // Delegates to the Navigator class in com.veltetro.fun, which has the same simple name as
        // this one.
        com.veltetro.fun.Navigator.openProfile(context, userId);
    }

    public static void openChatRoom(Context context, final long chatboxId, final String boxName, final int count) {
        // Puts the chatbox id, count and name under ImMessageRoomActivity-prefixed extra keys,
        // then goes through openIntent for the task-flag check.
        Intent intent = new Intent(context, ImMessageRoomActivity.class);
        intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", chatboxId);
        intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_count_key", count);
        intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_name_key", boxName);
        com.veltetro.fun.base.Navigator.openIntent(context, intent);
    }
}
