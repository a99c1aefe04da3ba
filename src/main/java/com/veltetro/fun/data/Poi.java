/*
 * Carries a chosen place between Android components as a Parcelable. pid, name and address are
 * written and read back in that same order, so a change to one side must be made on the other too.
 */
package com.veltetro.fun.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place near the user, picked as a feed's location; pid is what the server takes back.
 */
public class Poi implements Parcelable {
    private String pid;
    private String name;
    private String address;

    protected Poi(Parcel in) {
        // Reads the fields in the order writeToParcel writes them. A null that was written comes
        // back as null.
        pid = in.readString();
        name = in.readString();
        address = in.readString();
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in);
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(address);
    }
}
