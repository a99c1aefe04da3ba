/*
 * Describes one selected media file (parent folder, size, name, path and two selection flags) so
 * it can pass between Android components as a Parcelable. It can also be stored with Java
 * serialization. The private Parcel constructor and CREATOR rebuild an instance by reading fields
 * in exactly the order writeToParcel writes them.
 */
package me.nereo.multi_image_selector.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 媒体文件描述
 */
public class MISImageBean implements Parcelable, Serializable {

    /**
     * 文件父路径
     */
    public String parentName;

    /**
     * 文件大小
     */
    public long size;

    /**
     * 文件名
     */
    public String displayName;

    /**
     * 文件path
     */
    public String path;

    /**
     * 是否被选中
     */
    public boolean checked;

    /**
     * 是否被@
     */
    public boolean selected = false;

    /**
     * tag
     */
    public String tag = "";

    public MISImageBean() {
    }

    // -------------- Methods --------------------------------------------------------------------
    @Override
    public String toString() {
        // Leaves out selected and tag, so two beans that differ only in those fields print the
        // same.
        return "ImageBean [parentName=" + parentName + ", size=" + size + ", displayName="
               + displayName + ", path=" + path + ", isChecked=" + checked
               + "]";
    }

    // -------------- Overrides ---------------------------------------------------------------------
    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor. Adding, removing
     * or reordering a field on one side only shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.parentName);
        dest.writeLong(this.size);
        dest.writeString(this.displayName);
        dest.writeString(this.path);
        // Parcel has no boolean writer used here, so each flag is one byte: 1 for true, 0 for
        // false. Reading treats any non-zero byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
    }

    protected MISImageBean(Parcel in) {
        this.parentName = in.readString();
        this.size = in.readLong();
        this.displayName = in.readString();
        this.path = in.readString();
        this.checked = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.tag = in.readString();
    }

    /**
     * Android uses this to create beans from a parcel, and typed arrays of them, when
     * unparcelling.
     */
    public static final Creator<MISImageBean> CREATOR = new Creator<MISImageBean>() {
        @Override
        public MISImageBean createFromParcel(Parcel source) {
            return new MISImageBean(source);
        }

        @Override
        public MISImageBean[] newArray(int size) {
            return new MISImageBean[size];
        }
    };
}
