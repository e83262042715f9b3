/*
 * Reflection helpers that never throw: each lookup or construction catches any Throwable, logs it
 * under ReflectionUtil and returns null. Class loading goes through forName, which falls back to
 * this class's loader when none is given. newInstance either calls the declared no-argument
 * constructor, made accessible first, or, when arguments are given, scans the public constructors
 * for the first one whose parameter count and types fit. getApplication caches the process's
 * Application after its first successful lookup.
 */
package com.youku.arch.util;

import android.app.Application;
import android.util.Log;

import java.lang.reflect.Constructor;

/**
 * Loads and instantiates classes named in page configs. Failures are logged and answered with null.
 */
public final class ReflectionUtil {
    private static final String TAG = "ReflectionUtil";
    /**
     * Cached result of getApplication. It stays null, and the lookup is retried on the next call,
     * for as long as the lookup fails.
     */
    private static Application sApplication;

    private ReflectionUtil() {

    }

    public static Class<?> forName(String className, boolean initialize, ClassLoader classLoader) {
        try {
            // A null loader means this class's own loader. Catching Throwable also covers linkage
            // errors and static-initializer errors when initialize is true.
            return Class.forName(className, initialize, classLoader != null ? classLoader : ReflectionUtil.class.getClassLoader());
        } catch (Throwable e) {
            Log.e(TAG, "forName " + className + " failed: " + e);
            return null;
        }
    }

    public static Class<?> loadClass(String className, boolean initialize, ClassLoader classLoader) {
        return forName(className, initialize, classLoader);
    }

    /**
     * Always initializes the class, and always uses this class's loader.
     */
    public static Class<?> loadClass(String className) {
        return forName(className, true, ReflectionUtil.class.getClassLoader());
    }

    /** The public constructor with these parameter types, or null. */
    public static <T> Constructor<T> getConstructor(Class<T> clazz, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }
        try {
            // Class.getConstructor finds only public constructors, so a non-public one gives null
            // here.
            return clazz.getConstructor(parameterTypes);
        } catch (Throwable e) {
            Log.e(TAG, "getConstructor of " + clazz.getName() + " failed: " + e);
            return null;
        }
    }

    /** A new instance made with the constructor taking one argument of parameterType. */
    public static Object instantiate(Class<?> clazz, Class<?> parameterType, Object argument) {
        // A null class also comes back as a null constructor, so this single check covers both
        // cases.
        Constructor<?> constructor = getConstructor(clazz, parameterType);
        if (constructor == null) {
            return null;
        }
        try {
            // An exception thrown by the constructor itself arrives wrapped in an
            // InvocationTargetException and is caught here as well.
            return constructor.newInstance(argument);
        } catch (Throwable e) {
            Log.e(TAG, "instantiate " + clazz.getName() + " failed: " + e);
            return null;
        }
    }

    public static Object newInstance(String className) {
        return newInstance(className, ReflectionUtil.class.getClassLoader());
    }

    /** A new instance made with the no-argument constructor. */
    public static Object newInstance(String className, ClassLoader classLoader) {
        Class<?> clazz = forName(className, true, classLoader);
        if (clazz == null) {
            return null;
        }
        try {
            // getDeclaredConstructor also finds a private or package-private no-argument
            // constructor, and setAccessible lets it be called.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Throwable e) {
            Log.e(TAG, "newInstance " + className + " failed: " + e);
            return null;
        }
    }

    /** A new instance made with the public constructor that takes these arguments. */
    public static Object newInstance(String className, Object[] args) {
        // With no arguments, the no-argument path is taken, which allows a non-public constructor;
        // the path below considers only public ones.
        if (args == null || args.length == 0) {
            return newInstance(className);
        }
        // Uses this class's loader and initializes the class, unlike the overload that takes a
        // ClassLoader.
        Class<?> clazz = loadClass(className);
        if (clazz == null) {
            return null;
        }
        // Class.getConstructors returns constructors in no particular order, so when several
        // constructors fit, which one is chosen is not fixed.
        for (Constructor<?> constructor : clazz.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < types.length && matches; i++) {
                // A null argument fits any reference parameter but no primitive. Other arguments
                // are tested against the parameter's wrapper type. For example, args {5, null} fit
                // (int, String) but not (int, long).
                matches = args[i] == null ? !types[i].isPrimitive() : box(types[i]).isInstance(args[i]);
            }
            if (matches) {
                try {
                    // If the first fitting constructor throws, the search ends with null rather
                    // than trying the next constructor.
                    return constructor.newInstance(args);
                } catch (Throwable e) {
                    Log.e(TAG, "newInstance " + className + " failed: " + e);
                    return null;
                }
            }
        }
        // Reached when no public constructor has the right count and types.
        return null;
    }

    /** The arguments as an array; an empty array for null. */
    public static Object[] toArgs(Object... args) {
        // A varargs call with no arguments already gets an empty array; only an explicit null
        // array is replaced.
        return args != null ? args : new Object[0];
    }

    /** The class loader of a bundle; the app has one, so this is the app's loader. */
    public static ClassLoader getBundleClassLoader(String location) {
        return ReflectionUtil.class.getClassLoader();
    }

    /** The running application, from the process's activity thread. */
    public static synchronized Application getApplication() {
        // The method is synchronized, so concurrent first calls perform the lookup only once.
        if (sApplication == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                // currentApplication is a static method of the framework's ActivityThread, reached
                // by reflection and invoked with a null receiver.
                sApplication = (Application) activityThread.getMethod("currentApplication").invoke(null);
            } catch (Throwable e) {
                Log.e(TAG, "getApplication failed: " + e);
            }
        }
        return sApplication;
    }

    /**
     * Maps a primitive type to its wrapper so that Class.isInstance can test a boxed argument;
     * reference types are returned unchanged.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // After the seven checks above, char is the only primitive left that can be a parameter
        // type, since void never is.
        return Character.class;
    }
}
