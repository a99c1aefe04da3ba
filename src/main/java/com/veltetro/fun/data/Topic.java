/*
 * Holds one topic's ids, name, cover and icon addresses, two background addresses and a followed
 * flag, and moves it across Android components as a Parcelable. The Parcel constructor and
 * writeToParcel mirror each other field by field, so adding a field means adding it at the same
 * position in both. A selected flag sits beside the parcelled data but is left out of the Parcel.
 */
package com.veltetro.fun.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only constructor declared here reads from a Parcel; the class has no no-argument constructor
 * of its own.
 */
public class Topic implements Parcelable {

    private long id;
    private long parent_id;
    private String topic_name;
    private String cover_url;
    private String topic_icon;
    private boolean followed;
    private String background;
    private String small_background;


    /**
     * Not written to the Parcel, so a topic read back through CREATOR has selected false whatever
     * it was before.
     */
    private boolean selected = false;

    protected Topic(Parcel in) {
        id = in.readLong();
        parent_id = in.readLong();
        topic_name = in.readString();
        cover_url = in.readString();
        topic_icon = in.readString();
        // followed travels as a single byte, 1 for true and 0 for false; on reading, any non-zero
        // byte counts as true.
        followed = in.readByte() != 0;
        background = in.readString();
        small_background = in.readString();
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getTopic_icon() {
        return topic_icon;
    }

    public void setTopic_icon(String topic_icon) {
        this.topic_icon = topic_icon;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSmall_background() {
        return small_background;
    }

    public void setSmall_background(String small_background) {
        this.small_background = small_background;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(parent_id);
        dest.writeString(topic_name);
        dest.writeString(cover_url);
        dest.writeString(topic_icon);
        // Must stay in this position, between topic_icon and background, to match the read order
        // in the Parcel constructor.
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeString(background);
        dest.writeString(small_background);
    }
}
