/*
 * Models a circle for the app and carries it between Android components as a Parcelable. Its
 * getters expose the raw fields, and a few derived values come from them: display counts, topic
 * name, joined state and whether the current user created the circle. isJoined and isCreator work
 * through isOfficalFeedBack and the uid from CCApplication. writeToParcel and the Parcel
 * constructor must stay in the same field order. Equality and hashing depend on id alone.
 */
package com.veltetro.fun.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.base.AppUtils;

import java.util.List;

public class Circle implements Parcelable {

    private long id;
    private String cover_url;
    private String name;
    private Topic topic;
    private long follow_count;
    private long feed_count;
    private boolean isChecked;
    private int is_private;
    private User creator;
    private boolean joined;
    private String banner_url;
    private int allow_anonymous;
    private UserSetting user_setting;
    private List<User> latest_members;
    private String description;
    private long creator_id;

    /**
     * Only isOfficalFeedBack compares against this; the circle with this id counts as joined
     * whatever the joined field holds.
     */
    public static final long OFFICIAL_ID = 815879544510611456L;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Topic getTopic() {
        return topic;
    }

    /**
     * Returns an empty string when there is no topic; otherwise the topic name passes through
     * CommonUtils.nullToEmpty.
     */
    public String getTopicName() {
        return topic != null ? CommonUtils.nullToEmpty(topic.getTopic_name()) : "";
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public long getFollow_count() {
        return follow_count;
    }

    /**
     * The raw count is follow_count; the text shape comes from AppUtils.formatCount.
     */
    public String getDisplayMemberCount() {
        return AppUtils.formatCount(follow_count);
    }

    public void setFollow_count(long follow_count) {
        this.follow_count = follow_count;
    }

    public long getFeed_count() {
        return feed_count;
    }

    public String getDisplayPosterCount() {
        return AppUtils.formatCount(feed_count);
    }

    public void setFeed_count(long feed_count) {
        this.feed_count = feed_count;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    /**
     * An official circle reports true even after setJoined(false), because the id check is ORed
     * in.
     */
    public boolean isJoined() {
        return joined || isOfficalFeedBack();
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public int getAllow_anonymous() {
        return allow_anonymous;
    }

    public void setAllow_anonymous(int allow_anonymous) {
        this.allow_anonymous = allow_anonymous;
    }

    public UserSetting getUser_setting() {
        return user_setting;
    }

    public void setUser_setting(UserSetting user_setting) {
        this.user_setting = user_setting;
    }

    public List<User> getLatest_members() {
        return latest_members;
    }

    public void setLatest_members(List<User> latest_members) {
        this.latest_members = latest_members;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(long creator_id) {
        this.creator_id = creator_id;
    }

    /**
     * Prefers the creator object's uid and falls back to creator_id only when it is positive. For
     * example, with creator null and creator_id 0 the result is false without reading the app uid.
     */
    public boolean isCreator() {
        if (creator != null) {
            return creator.getUid() == CCApplication.getInstance().getUid();
        } else if (creator_id > 0) {
            return creator_id == CCApplication.getInstance().getUid();
        }
        return false;
    }

    /**
     * Two circles with the same id are equal even if every other field differs, which lets list
     * lookups match a fresh copy against a stale one.
     */
    @Override
    public boolean equals(Object circle) {
        if (circle == null || !(circle instanceof Circle)) return false;
        boolean equal = false;
        if (circle == this || this.id == ((Circle) circle).id) {
            equal = true;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Hashes the id only, so it stays consistent with equals.
        return new Long(id).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed order that is not the declaration order (description comes after
     * feed_count). Circle(Parcel) reads the same sequence, so adding or moving a field means
     * changing both places together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(cover_url);
        parcel.writeString(name);
        parcel.writeParcelable(topic, i);
        parcel.writeLong(follow_count);
        parcel.writeLong(feed_count);
        parcel.writeString(description);
        parcel.writeInt(is_private);
        parcel.writeParcelable(creator, i);
        // Booleans travel as a single byte, 1 or 0, and are read back as non-zero means true.
        parcel.writeByte((byte) (joined ? 1 : 0));
        parcel.writeString(banner_url);
        parcel.writeInt(allow_anonymous);
        parcel.writeParcelable(user_setting, i);
        // Paired with createTypedArrayList(User.CREATOR) on the read side.
        parcel.writeTypedList(latest_members);
        parcel.writeByte((byte) (isChecked ? 1 : 0));
        parcel.writeLong(creator_id);
    }

    public static final Parcelable.Creator<Circle> CREATOR = new Parcelable.Creator<Circle>() {
        @Override
        public Circle createFromParcel(Parcel source) {
            return new Circle(source);
        }

        @Override
        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch shifts every later
     * value.
     */
    protected Circle(Parcel in) {
        id = in.readLong();
        cover_url = in.readString();
        name = in.readString();
        // Each nested Parcelable is read with its own class's loader so that its CREATOR can be
        // found.
        topic = in.readParcelable(Topic.class.getClassLoader());
        follow_count = in.readLong();
        feed_count = in.readLong();
        description = in.readString();
        is_private = in.readInt();
        creator = in.readParcelable(User.class.getClassLoader());
        joined = in.readByte() != 0;
        banner_url = in.readString();
        allow_anonymous = in.readInt();
        user_setting = in.readParcelable(UserSetting.class.getClassLoader());
        latest_members = in.createTypedArrayList(User.CREATOR);
        isChecked = in.readByte() != 0;
        creator_id = in.readLong();
    }

    public boolean isOfficalFeedBack() {
        return id == OFFICIAL_ID;
    }

    /**
     * Only the value 1 enables anonymity; 0 and any other value read as false.
     */
    public boolean isAllowAnonymous() {
        return allow_anonymous == 1;
    }
}
