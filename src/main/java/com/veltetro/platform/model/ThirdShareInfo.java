/*
 * A Parcelable bundle describing what to share and where, passed to ShareHelper and, through an
 * intent extra, to WeiboShareActivity. shareType picks the target and mediaType picks the kind of
 * content. The other fields supply the text, the link, an image as a path or bitmap, a WeChat
 * transaction id and an SMS number.
 */
package com.veltetro.platform.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ThirdShareInfo implements Parcelable {

    /**
     * 0 and 1 mean a WeChat session or timeline, 2 QQ, 3 Qzone, 4 Weibo, 5 SMS and 16 a browser.
     */
    private int shareType;
    /**
     * 1 means an image and 2 an emoji (WeChat only); for WeChat any other value means a web page,
     * and QQ tests only for 1.
     */
    private int mediaType;
    private String title;
    private String summary;
    private String extraText;
    private String targetUrl;
    private String imagePath;
    /**
     * Written into the parcel along with the other fields, so it travels inside the Weibo intent
     * extra.
     */
    private Bitmap bitmap;
    private String transaction;
    private String phoneNumber;


    public ThirdShareInfo(){}

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing either order
     * without the other shifts every following field.
     */
    protected ThirdShareInfo(Parcel in) {
        shareType = in.readInt();
        mediaType = in.readInt();
        title = in.readString();
        summary = in.readString();
        extraText = in.readString();
        targetUrl = in.readString();
        imagePath = in.readString();
        // A null bitmap written by writeParcelable comes back as null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        transaction = in.readString();
        phoneNumber = in.readString();

    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeInt(mediaType);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(extraText);
        dest.writeString(targetUrl);
        dest.writeString(imagePath);
        dest.writeParcelable(bitmap, flags);
        dest.writeString(transaction);
        dest.writeString(phoneNumber);
    }


    /**
     * Required by Parcelable; Android uses it to rebuild instances from a parcel, and both methods
     * delegate to the typed helpers below.
     */
    public static final Creator<ThirdShareInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newArrayOf(size);
        }

        public ThirdShareInfo fromParcel(Parcel in) {
            return new ThirdShareInfo(in);
        }

        public ThirdShareInfo[] newArrayOf(int size) {
            return new ThirdShareInfo[size];
        }
    };
}
