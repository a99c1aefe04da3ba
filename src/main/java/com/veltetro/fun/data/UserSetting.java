/*
 * Carries three string settings between Android components through Parcelable. The Parcel
 * constructor reads, and writeToParcel writes, feed_notify, show_online and nick_name in the same
 * order. The two methods must change together, or values land in the wrong field.
 */
package com.veltetro.fun.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSetting implements Parcelable {

    /**
     * 动态消息通知
     */
    private String feed_notify;
    /**
     * 上线提醒
     */
    private String show_online;
    /**
     * 昵称
     */
    private String nick_name;

    /**
     * The Parcelable mechanism reads this static field to rebuild instances and arrays; each
     * instance is built through the Parcel constructor.
     */
    public static final Creator<UserSetting> CREATOR = new Creator<UserSetting>() {
        @Override
        public UserSetting createFromParcel(Parcel in) {
            return new UserSetting(in);
        }

        @Override
        public UserSetting[] newArray(int size) {
            return new UserSetting[size];
        }
    };

    /**
     * Strings are read back exactly as written, so a null field stays null.
     */
    protected UserSetting(Parcel in) {
        this.feed_notify = in.readString();
        this.show_online = in.readString();
        this.nick_name = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feed_notify);
        dest.writeString(show_online);
        dest.writeString(nick_name);
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no file descriptors.
        return 0;
    }

    public String getFeed_notify() {
        return feed_notify;
    }

    public void setFeed_notify(String feed_notify) {
        this.feed_notify = feed_notify;
    }

    public String getShow_online() {
        return show_online;
    }

    public void setShow_online(String show_online) {
        this.show_online = show_online;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
