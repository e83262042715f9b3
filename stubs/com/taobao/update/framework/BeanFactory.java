// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.framework;

import java.util.HashMap;
import java.util.Map;

/** The update service's registry of the app's UI classes, by name or by their interfaces. */
public class BeanFactory {
    private static final Map<String, Class<?>> CLASSES = new HashMap<>();

    public static synchronized void registerClass(Class<?> cls) {
        for (Class<?> i : cls.getInterfaces()) {
            CLASSES.put(i.getName(), cls);
        }
        CLASSES.put(cls.getName(), cls);
    }

    public static synchronized void registerClass(String name, Class<?> cls) {
        CLASSES.put(name, cls);
    }

    /** A new instance of the class registered under the name (or interface name), or null. */
    public static synchronized Object getInstance(String name) {
        Class<?> cls = CLASSES.get(name);
        if (cls == null) {
            return null;
        }
        try {
            return cls.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
