/*
 * Carries three int values, qq, wx and wb, between Android components as a Parcelable; instances
 * are built only by the framework through CREATOR, which calls the Parcel constructor.
 */
package com.veltetro.fun.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BindInfo implements Parcelable {

    private int qq;
    private int wx;
    private int wb;

    /**
     * Reads must stay in the order qq, wx, wb that writeToParcel uses, or each value lands in the
     * wrong field.
     */
    protected BindInfo(Parcel in) {
        qq = in.readInt();
        wx = in.readInt();
        wb = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(qq);
        dest.writeInt(wx);
        dest.writeInt(wb);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<BindInfo> CREATOR = new Creator<BindInfo>() {
        public BindInfo createFromParcel(Parcel in) {
            return new BindInfo(in);
        }

        public BindInfo[] newArray(int size) {
            return new BindInfo[size];
        }
    };

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public int getWx() {
        return wx;
    }

    public void setWx(int wx) {
        this.wx = wx;
    }

    public int getWb() {
        return wb;
    }

    public void setWb(int wb) {
        this.wb = wb;
    }
}
