/*
 * Looks up Android resource ids by name and builds component objects reflectively. getIdentifier
 * consults the per-type layout and dimen maps first, then a 32-entry LRU cache, then the platform
 * Resources lookup, caching positive results. instantiateView loads a class by name and calls one
 * fixed constructor shape.
 */
package com.youku.arch.util;

import android.content.Context;
import android.util.LruCache;
import android.view.View;

import com.youku.arch.view.IService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class ResourceUtil2 {
    private static LruCache<String, Integer> identifierCache = new LruCache(32);
    private static HashMap<String, Integer> layoutIdCache = new HashMap();
    private static HashMap<String, Integer> dimenIdCache = new HashMap();

    /**
     * Returns null when the class or a (String, String, View, IService, String) constructor is not
     * found or one of the three caught reflection exceptions occurs; other runtime exceptions,
     * such as IllegalArgumentException from newInstance, propagate.
     */
    public static Object instantiateView(ClassLoader classLoader, String namespace, String valueNamespace, String name, View view, IService module, String tag) {
        Class cls;
        Object rComponents = null;
        try {
            Class<?> cls2 = ReflectionUtil.forName(namespace, true, classLoader);
            if (cls2 != null) {
                cls = cls2;
            } else {
                cls = null;
            }
            if (cls != null) {
                Constructor<?> constructor = ReflectionUtil.getConstructor(cls, new Class[]{String.class, String.class, View.class, IService.class, String.class});
                if (constructor != null) {
                    rComponents = constructor.newInstance(new Object[]{valueNamespace, name, view, module, tag});
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
        }
        return rComponents;
    }

    public static int getLayoutId(String layoutName) {
        Integer i = null;
        // Each map is guarded by its own monitor; a miss returns -1.
        synchronized (layoutIdCache) {
            if (layoutIdCache.containsKey(layoutName)) {
                i = (Integer) layoutIdCache.get(layoutName);
            }
        }
        if (i != null) {
            return i.intValue();
        }
        return -1;
    }

    public static int getDimenId(String dimenName) {
        Integer i = null;
        synchronized (dimenIdCache) {
            if (dimenIdCache.containsKey(dimenName)) {
                i = (Integer) dimenIdCache.get(dimenName);
            }
        }
        if (i != null) {
            return i.intValue();
        }
        return -1;
    }

    public static int getIdentifier(Context context, String resourceName, String resourceType) {
        int id = -1;
        if ("layout".equals(resourceType)) {
            id = getLayoutId(resourceName);
        } else if ("dimen".equals(resourceType)) {
            id = getDimenId(resourceName);
        }
        // Only a positive id from the typed maps short-circuits; -1 falls through to the general
        // lookup.
        if (id > 0) {
            return id;
        }
        // Key joins type and name, e.g. "dimen&card_gap".
        String cacheKey = resourceType + "&" + resourceName;
        Integer i = (Integer) identifierCache.get(cacheKey);
        if (i == null || i.intValue() <= 0) {
            // Tries the package of the context's Java class first, then the application package
            // name; Resources.getIdentifier returns 0 when a name is not found.
            id = context.getResources().getIdentifier(resourceName, resourceType, context.getClass().getPackage().getName());
            if (id == 0) {
                id = context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
            }
            // Only positive ids are cached, so a name that is not found is looked up again on
            // every call and 0 is returned.
            if (id > 0) {
                identifierCache.put(cacheKey, Integer.valueOf(id));
            }
        } else {
            id = i.intValue();
        }
        return id;
    }
}
