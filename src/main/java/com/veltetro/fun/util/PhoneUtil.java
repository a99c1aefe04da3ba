/*
 * Static phone helpers that load the country code list from an asset and format or mask numbers
 * with libphonenumber. Each method catches its own exceptions. The loader returns null on failure,
 * and the other two return the input unchanged.
 */
package com.veltetro.fun.util;

import android.text.TextUtils;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.data.CountryCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class PhoneUtil {

    /**
     * The whole asset is read into one buffer sized by available() and parsed as a JSON list. An
     * empty file, empty text or any exception yields null, and the stream is closed in finally on
     * every path.
     */
    public static List<CountryCode> loadCountryCodes() {
        InputStream inputStream = null;
        try {
            inputStream = CCApplication.getInstance()
                    .getAssets()
                    .open("country_code.json");
            int length = inputStream.available();
            if (length > 0) {
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                String json = new String(buffer, "UTF-8");
                if (!TextUtils.isEmpty(json)) {
                    Type listType = new TypeToken<List<CountryCode>>() {}.getType();
                    List<CountryCode> list = new Gson().fromJson(json, listType);
                    return list;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses with region as the default country and formats in international style, for example
     * "2025550123" with "US" gives "+1 202-555-0123". If parsing fails, the input is returned as
     * given.
     */
    public static String formatInternational(String number, String region) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, region);
            return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * With no default region the parse succeeds only for numbers written with a leading plus and
     * country code; otherwise the input is returned unchanged.
     */
    public static String maskPhoneNumber(String phoneStr) {
        String nationStr = phoneStr;
        try {
            PhoneNumberUtil instance = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber phoneNumber = instance.parse(phoneStr, null);
            String nationalNumber = phoneNumber.getNationalNumber() + "";
            // Digits 4 to 7 are masked. For example, national number 13812345678 with country code
            // 86 becomes "+86 138****5678". A national number of 7 digits or fewer is dropped
            // entirely, leaving "+86 ".
            if (nationalNumber.length() > 7) {
                nationalNumber = nationalNumber.substring(0, 3) + "****" + nationalNumber.substring(7);
            } else {
                nationalNumber = "";
            }
            nationStr = "+" + phoneNumber.getCountryCode() + " " + nationalNumber;
        } catch (Exception e) {
            AppLog.error(AppLog.TAG, "", e);
        }
        return nationStr;
    }
}
