package com.ralnovo.fun.emojilibs;

import com.ralnovo.fun.emojilibs.emoji.Emojicon;

/**
 * Listener of the emoji keyboard's keys.
 */
public class EmojiconsListenerHolder {

    public interface OnEmojiconClickListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
