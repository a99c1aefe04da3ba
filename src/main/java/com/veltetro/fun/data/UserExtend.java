/*
 * Holds extra user data: a UserStats object plus account flags. show_follow and show_follower are
 * stored as ints but exposed as booleans.
 */
package com.veltetro.fun.data;

public class UserExtend {

    private UserStats stats;
    private boolean has_pwd;
    private int relation;
    private int show_follow;
    private int show_follower;

    public UserStats getStats() {
        return stats;
    }

    public void setStats(UserStats stats) {
        this.stats = stats;
    }

    public boolean isHas_pwd() {
        return has_pwd;
    }

    public void setHas_pwd(boolean has_pwd) {
        this.has_pwd = has_pwd;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * Only the value 1 reads as true; the default 0 and any other value read as false.
     */
    public boolean isShow_follow() {
        return show_follow == 1;
    }

    public boolean isShow_follower() {
        return show_follower == 1;
    }
}
