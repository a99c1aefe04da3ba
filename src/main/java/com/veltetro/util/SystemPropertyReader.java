/*
 * Reads an integer Android system property by loading android.os.SystemProperties through the
 * context's class loader and calling its getInt(String, int) by reflection. The property's value
 * comes back when the call succeeds.
 */
package com.veltetro.util;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    public static Integer getInt(Context context, String key, int def) throws IllegalArgumentException {
        Integer ret = new Integer(def);
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            Method get = SystemProperties.getMethod("getInt"
                    , typeArgs);
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Integer(def);
            // getInt is static, so the class object passed as receiver is ignored.
            ret = (Integer) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = new Integer(def);
        }
        return ret;
    }
	
}
