/*
 * Builds request signatures. Key/value pairs are sorted by key in descending order, their values
 * are joined with colons, the sign key is appended, and the result is hashed with MD5 into
 * lowercase hex. buildParams adds timestamp, client and optional session entries to the caller's
 * values and returns the whole map plus sig. buildCommonParams signs a fixed set of client fields
 * and returns only the signature string.
 */
package com.veltetro.http;

import android.text.TextUtils;

import com.veltetro.base.model.ClientInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonParameters {

    /**
     * The raw Comparable casts its argument to Param, so comparing against any other type throws
     * ClassCastException.
     */
    public static class Param implements Comparable{
        Param(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        String key;
        Object value;

        public int compareKeyTo(Param o) {
            return key.compareTo(o.key);
        }

        @Override
        public int compareTo(Object o) {
            return compareKeyTo((Param) o);
        }
    }

    public static Map<String, Object> buildParams(Map<String, Object> parameters, String signKey, String sessionId) {
        List<Param> params = new ArrayList<>();

        // Millisecond time as text, so identical parameters still give a different signature on
        // each call.
        params.add(new Param("ts", String.valueOf(System.currentTimeMillis())));

        params.add(new Param("client", "native"));

        if (!TextUtils.isEmpty(sessionId)) {
            params.add(new Param("session", sessionId));
        }

        // A null or empty-text value is skipped and never signed. A caller key equal to ts, client
        // or session adds a second entry, and both values enter the signature. The stable sort
        // keeps the caller's entry later, so the map keeps the caller's value.
        if (parameters != null && !parameters.isEmpty()) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().toString())) {
                    params.add(new Param(entry.getKey(), entry.getValue()));
                }
            }
        }

        // Parameters are signed in descending key order.
        Collections.sort(params, (o1, o2) -> o2.compareKeyTo(o1));

        String sig = buildSignature(params, signKey);
        params.add(new Param("sig", sig));

        Map<String, Object> map = new HashMap<>();
        for (Param param : params) {
            map.put(param.key, param.value);
        }

        return map;
    }

    private static String buildSignature(List<Param> params, String signKey) {
        StringBuffer sb = new StringBuffer();

        // Worked example: sorted pairs ts=100, client=native, a=x give 100:native:x: followed by
        // the sign key. An int value becomes its digits and a null value becomes the text null.
        for (Object param : params) {
            Param p = ((Param) param);
            sb.append(p.value);
            sb.append(":");
        }

        String unsignedParams = sb.append(signKey).toString();
        return md5(unsignedParams);
    }

    public static String buildCommonParams(String token, String signKey, ClientInfo clientInfo,
                                           String timestamp, int p_ver) {
        return buildCommonParams(token, signKey, clientInfo, timestamp, p_ver, false);
    }

    public static String buildCommonParams(String token, String signKey, ClientInfo clientInfo,
                                           String timestamp, int p_ver, boolean uuid) {
        List<Param> params = new ArrayList<Param>();
        // The token's key sets its place after the descending sort: under uuid it comes second
        // (version, uuid, timestamp…), under session third (version, timestamp, session…).
        if (uuid) {
            params.add(new Param("uuid", token));
        } else {
            params.add(new Param("session", token));
        }
        params.add(new Param("version", clientInfo.getVersion()));
        params.add(new Param("device_id", clientInfo.getDevice_id()));
        params.add(new Param("model", clientInfo.getModel()));
        params.add(new Param("os", clientInfo.getSystem()));
        params.add(new Param("timestamp", timestamp));
        params.add(new Param("p_ver", p_ver));
        params.add(new Param("lang", clientInfo.getLang()));

        Collections.sort(params, (o1, o2) -> o2.compareKeyTo(o1));

        return buildSignature(params, signKey);
    }

    public static String md5(String s) {
        byte[] hash = null;
        try {
            hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        // Each byte is masked to 0..255 and given a leading zero below 0x10, so 0x0A becomes 0a
        // and a 16-byte digest always yields 32 characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

}
