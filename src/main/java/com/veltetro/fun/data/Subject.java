/*
 * Carries one subject's id, name, description, banner address and banner id, circle id, member
 * count and a list of recent users, and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel is
 * read back by position and a mismatch would shift every later value. Two helpers build display
 * text: a name with a leading '#', and a member-count string made from an app string resource and
 * AppUtils.formatCount.
 */
package com.veltetro.fun.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Subject implements Parcelable {

    private long id;
    private String name;
    private String description;
    private String banner_url;
    private List<User> latest_users;
    private long user_count;
    private long circle_id;

    private long bannerUrlId;

    public Subject() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the recent-user list is rebuilt
     * through User.CREATOR, so each User in it comes back with only the fields User itself writes
     * to a Parcel.
     */
    protected Subject(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        banner_url = in.readString();
        circle_id = in.readLong();
        bannerUrlId = in.readLong();
        latest_users = in.createTypedArrayList(User.CREATOR);
        user_count = in.readLong();
    }

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * String concatenation turns a null name into the text #null.
     */
    public String getDisplayName() {
        return "#" + name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public long getBannerUrlId() {
        return bannerUrlId;
    }

    public void setBannerUrlId(long bannerUrlId) {
        this.bannerUrlId = bannerUrlId;
    }

    public List<User> getLatest_users() {
        return latest_users;
    }

    /**
     * The loop adds a head before it checks the counter, so up to num + 1 heads come back: with
     * num 2 and five users, i is tested at 0, 1 and 2 and the break happens after the third add. A
     * null latest_users gives an immutable empty list; otherwise the result is a new mutable list.
     */
    public List<String> getLatest_userHeads(int num) {
        List<String> list = Collections.emptyList();
        if (latest_users != null) {
            list = new ArrayList<>();
            int i = 0;
            for (User user : latest_users) {
                list.add(user.getAvatar_url());
                if (i++ >= num) {
                    break;
                }
            }
        }
        return list;
    }

    public void setLatest_users(List<User> latest_users) {
        this.latest_users = latest_users;
    }

    public long getUser_count() {
        return user_count;
    }

    public void setUser_count(long user_count) {
        this.user_count = user_count;
    }

    public long getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(long circle_id) {
        this.circle_id = circle_id;
    }

    /**
     * Reads the string resource through the application singleton, so CCApplication must already
     * be initialised when this runs.
     */
    public String getMemberCountStr() {
        return CCApplication.getInstance()
                .getString(R.string.subject_member_count, AppUtils.formatCount(getUser_count()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(banner_url);
        dest.writeLong(circle_id);
        dest.writeLong(bannerUrlId);
        dest.writeTypedList(latest_users);
        dest.writeLong(user_count);
    }
}
