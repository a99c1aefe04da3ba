package com.veltetro.fun.data.rsp;

import com.veltetro.fun.data.User;

import java.util.ArrayList;

/**
 * Who is online in one circle: some of the users and how many there are in all.
 */
public class CircleOnlineData {
    private long circle_id;
    private ArrayList<User> users;
    private int total;

    public long getCircle_id() {
        return circle_id;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public int getTotal() {
        return total;
    }
}
