/*
 * A Parcelable value holding a feed message's id, subtype, cover and content, with plain getters
 * and setters. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them: long, int, string, string.
 */
package com.veltetro.fun.ui.im.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态分享消息: a feed sent into a chat, carried as the JSON content of a snap.
 */
public class ImFeedMessage implements Parcelable {

    private long id;
    private int subtype;
    private String cover;
    private String content;

    public ImFeedMessage() {
    }

    /**
     * Must mirror writeToParcel field for field. Reordering either side shifts every later read.
     * Null strings round-trip as null.
     */
    protected ImFeedMessage(Parcel in) {
        id = in.readLong();
        subtype = in.readInt();
        cover = in.readString();
        content = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(subtype);
        dest.writeString(cover);
        dest.writeString(content);
    }

    /**
     * 0: the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<ImFeedMessage> CREATOR = new Creator<ImFeedMessage>() {
        public ImFeedMessage createFromParcel(Parcel in) {
            return new ImFeedMessage(in);
        }

        public ImFeedMessage[] newArray(int size) {
            return new ImFeedMessage[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
