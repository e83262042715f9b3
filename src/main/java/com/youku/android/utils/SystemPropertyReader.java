/*
 * Reads an Android system property by reflection on android.os.SystemProperties, loaded through
 * the context's class loader, and returns an empty string whenever the lookup or invocation
 * throws.
 */
package com.youku.android.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    public static String getSystemProperty(Context ctx, String key) {
        String value = "";
        try {
            ClassLoader cl = ctx.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = new Object[1];
            params[0] = new String(key);
            // The get method is static, so the receiver passed to invoke is ignored; a null ctx
            // throws inside the try and also yields an empty string.
            value = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            iAE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
