package com.youku.passport.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Makes the result object a generic callback expects, from the type argument it was declared
 * with (for example the T of an IRequestCallback&lt;T&gt;).
 */
public class TypeUtil {

    /**
     * Returns a new instance of the type argument that callback's class gives to iface, or null
     * when callback is null, declares no such argument, or the type cannot be made.
     */
    public static Object initResult(Object callback, Class<?> iface) {
        if (callback == null) {
            return null;
        }
        for (Class<?> cls = callback.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Type type : cls.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == iface) {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    if (arg instanceof Class) {
                        try {
                            return ((Class<?>) arg).newInstance();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }
}
