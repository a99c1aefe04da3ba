/*
 * Holds one country entry (code, local name, English name, numeric dialling number) that can be
 * sorted and passed between Android components. compareTo orders entries by their English name,
 * and getRegion formats the number through a string resource. The writeToParcel order must match
 * CountryCode(Parcel).
 */
package com.veltetro.fun.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.fun.R;

public class CountryCode implements Parcelable, Comparable<CountryCode> {
    private String code;
    private String name;
    private String name_eng;
    private int number;

    /**
     * Compares English names character by character using char values, so the order is
     * case-sensitive and uppercase sorts before lowercase. For example, "Chad" against "Chile"
     * returns 'a' - 'i' = 97 - 105 = -8, and "Niger" against "Nigeria" returns 5 - 7 = -2. Both
     * names must be non-null.
     */
    @Override
    public int compareTo(CountryCode o) {
        char[] chars = getEnglishName().toCharArray();
        char[] otherChars = o.getEnglishName().toCharArray();
        int minLen = chars.length < otherChars.length ? chars.length : otherChars.length;
        for (int i = 0; i < minLen; i++) {
            if (chars[i] != otherChars[i]) {
                return chars[i] - otherChars[i];
            }
        }
        return chars.length - otherChars.length; // 前几个字母完全相同时，较短者排在前面
    }

    /**
     * Needs name_eng to be non-null and non-empty; charAt(0) throws otherwise.
     */
    public char getEnglishFirst() {
        return name_eng.charAt(0);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getEnglishName() {
        return name_eng;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Inserts number into the format_country_code resource string of the given context.
     */
    public String getRegion(Context context) {
        return context.getString(R.string.format_country_code, number);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes code, name, name_eng, number; CountryCode(Parcel) reads them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(name);
        parcel.writeString(name_eng);
        parcel.writeInt(number);
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CountryCode() {
    }

    public CountryCode(String code, String name, String name_eng, int number) {
        this.code = code;
        this.name = name;
        this.name_eng = name_eng;
        this.number = number;
    }

    public static final Parcelable.Creator<CountryCode> CREATOR = new Parcelable.Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel source) {
            return new CountryCode(source);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };

    protected CountryCode(Parcel in) {
        code = in.readString();
        name = in.readString();
        name_eng = in.readString();
        number = in.readInt();
    }
}
