/*
 * Reads an Android system property by calling android.os.SystemProperties.get through reflection.
 * It returns defaultValue when the class or method cannot be reached or the call throws.
 */
package com.youku.playhistory.utils;

import java.lang.reflect.Method;

public class SystemPropertyUtil
{

    public static String getSystemProperty(String key, String defaultValue)
    {

        String value = defaultValue;

        try
        {
            // Reflection is needed because SystemProperties is hidden from the public SDK.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) get.invoke(c, key, defaultValue);
        }
        catch (Exception e)
        {
            value = defaultValue;
        }

        return value;
    }
}
