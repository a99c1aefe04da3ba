package com.veltetro.base.util;

import java.lang.reflect.Method;

/**
 * Only methods declared on the instance's own runtime class are found, not inherited ones. A null
 * result looks the same as a failure.
 */
public class ReflectionUtil {

    public static Object invokeMethod(Object instance, String method, Class<?>[] parameterType, Object[] parameterValue) {

        Object resultVal = null;
        Method dmethod;

        // invoke a method declared by the instance's class, private ones included; null on any failure

        try {
            dmethod = instance.getClass().getDeclaredMethod(method, parameterType);
            dmethod.setAccessible(true);
            resultVal = dmethod.invoke(instance, parameterValue);
        } catch (Exception ignored) {
        }

        return resultVal;
    }

}
