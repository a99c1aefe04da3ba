package com.veltetro.fun.data.rsp;

import com.veltetro.fun.data.User;

import java.util.List;

/**
 * A party of a circle as the list shows it; type 0 chat room, 1 video chat, 2 movie hall.
 */
public class Party {
    private long chatbox_id;
    private String name;
    private String cover_url;
    private int type;
    private int member_count;
    private List<User> latest_users;

    public long getChatbox_id() {
        return chatbox_id;
    }

    public String getName() {
        return name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public int getType() {
        return type;
    }

    public int getMember_count() {
        return member_count;
    }

    public List<User> getLatest_users() {
        return latest_users;
    }
}
