/*
 * Mutable holder for a vote's settings in which the options are plain strings instead of
 * VoteOption objects, and the image is kept both as a string and as img_id. Unlike Vote it has no
 * vote counts, no status strings and no cached totals, only getters and setters plus an expiry
 * check.
 */
package com.veltetro.fun.data;

import java.util.List;

/**
 * 投票的本地对象
 * */
public class VoteLocal {

    /**
     * Compared with System.currentTimeMillis, so it is in epoch milliseconds.
     */
    private long expire_time;
    private long img_id;
    private String content;
    private String voteImg;
    /**
     * 是否多选
     * */
    private int allow_multi;
    /**
     * 是否匿名
     * */
    private int allow_anonymous;
    /**
     * 至少选几项
     * */
    private int required_option = 1;
    private List<String> options;

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getVoteImg() {
        return voteImg;
    }

    public void setVoteImg(String voteImg) {
        this.voteImg = voteImg;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * There is no zero check here, unlike Vote.isExpired, so with the default expire_time of 0
     * this returns true.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > expire_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getImg_id() {
        return img_id;
    }

    public void setImg_id(long img_id) {
        this.img_id = img_id;
    }

    public int getAllow_multi() {
        return allow_multi;
    }

    public void setAllow_multi(int allow_multi) {
        this.allow_multi = allow_multi;
    }

    public int getRequired_option() {
        return required_option;
    }

    public void setRequired_option(int required_option) {
        this.required_option = required_option;
    }

    public int getAllow_anonymous() {
        return allow_anonymous;
    }

    public void setAllow_anonymous(int allow_anonymous) {
        this.allow_anonymous = allow_anonymous;
    }

}
