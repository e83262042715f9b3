// Stand-in for the analytics SDK's reflection helper (outside code, not served by any registry).
package com.alibaba.analytics.utils;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Calls the named no-argument method: a static one when target is a class name (a String), else
     * the target's own. Null when it cannot be called.
     */
    public static Object a(Object target, String methodName) {
        try {
            if (target instanceof String) {
                Method m = Class.forName((String) target).getDeclaredMethod(methodName);
                m.setAccessible(true);
                return m.invoke(null);
            }
            if (target == null) {
                return null;
            }
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(methodName);
                    m.setAccessible(true);
                    return m.invoke(target);
                } catch (NoSuchMethodException ignored) {
                    // look in the superclass
                }
            }
        } catch (Throwable t) {
            return null;
        }
        return null;
    }
}
