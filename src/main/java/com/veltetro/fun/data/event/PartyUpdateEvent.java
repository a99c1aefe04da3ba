package com.veltetro.fun.data.event;

import com.veltetro.fun.data.User;

import java.util.List;

/**
 * A change of a party: whichever of name, description and members is set.
 */
public class PartyUpdateEvent {
    private String name;
    private String desc;
    private List<User> users;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
