/*
 * Holds one country entry as a numeric code, a display name and a CountryCode value, through plain
 * getters and setters with no checks; the code starts at 0 and the other two at null until set.
 */
package com.veltetro.fun.ui.login;

import com.veltetro.fun.data.CountryCode;

public class CountryInfo {
    private int code;
    private String name;
    private CountryCode country;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CountryCode getCountry() {
        return country;
    }

    public void setCountry(CountryCode country) {
        this.country = country;
    }
}
