package com.veltetro.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A node of the area tree; leaves have no children. Parcelable, as each level is handed to the
 * next list screen in a Bundle.
 */
public class Area implements Parcelable {
    private long id;
    private String name;
    private ArrayList<Area> children;

    protected Area(Parcel in) {
        id = in.readLong();
        name = in.readString();
        children = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Area> getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeTypedList(children);
    }
}
