/*
 * Creates objects by reflection and resolves resource ids by name. Layout and dimen names are
 * first looked up in static maps; the dimen map gets two entries at class load. Any other type, or
 * a name not in a map, falls back to Resources.getIdentifier. That lookup tries the context
 * class's package and then the app package, and positive results are kept in a 32-entry LRU cache
 * keyed by type and name.
 */
package com.youku.arch.v3.util;

import android.content.Context;
import android.util.LruCache;
import android.view.View;

import com.youku.arch.v3.event.EventHandler;
import com.dalroria.android.R;

import java.util.HashMap;

import org.joor.Reflect;
import org.joor.ReflectException;

public class ViewUtil2 {
    private static final LruCache<String, Integer> identifierCache = new LruCache(32);
    private static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>();
    private static final HashMap<String, Integer> dimenIds = new HashMap<String, Integer>();
    static{

        dimenIds.put("dim_1", R.dimen.dim_1);
        dimenIds.put("dim_6", R.dimen.dim_6);
    }


    /**
     * new 一个对象
     *
     * @param clazzName 类名
     * @return 返回创建的对象
     */
    public static Object newInstance( ClassLoader classLoader,String clazzName, String viewId, String viewType,
                                           View parentView, EventHandler eventHandler, String scope) {
        try {
            // jOOR calls the constructor that fits these five arguments. Any reflection failure is
            // logged and gives null, so callers must handle a null result.
            Object result = Reflect.on(clazzName,classLoader).create(new Object[] {viewId, viewType, parentView, eventHandler, scope}).get();
            return result;
        } catch (ReflectException e) {
            e.printStackTrace();
            OneArchLog.e("ViewUtil", "newInstance "+e);
        }
        return null;
    }

    /**
     * 获取登记的layout资源id
     *
     * @param name 资源名
     * @return 返回资源id
     */
    public static int getLayoutId(String name) {
        Integer i;
        // The lookup holds the map's lock; a name that is not registered returns -1.
        synchronized (layoutIds) {
            i = layoutIds.get(name);
        }
        if (i != null) {
            return i;
        }
        return -1;
    }
    /**
     * 获取登记的dimen资源id
     *
     * @param name 资源名
     * @return 返回资源id
     */
    public static int getDimenId(String name) {
        Integer i;
        synchronized (dimenIds) {
            i = dimenIds.get(name);
        }
        if (i != null) {
            return i;
        }
        return -1;
    }

    public static int getIdentifier(Context context, String name, String defType) {
        int id = -1;
        if ("layout".equals(defType)) {
            id = getLayoutId(name);
        }else if ("dimen".equals(defType)) {
            id = getDimenId(name);
        }
        // Only a positive id from the maps is accepted, so -1 goes on to the resource lookup.
        if (id > 0) {
            return id;
        } else {
            // The cache key joins type and name; for example type "dimen" with name "dim_2" gives
            // "dimen&dim_2".
            final String key = defType + "&" + name;
            Integer v = identifierCache.get(key);
            // A cached value that is not positive is treated as a miss and looked up again.
            if (v == null || v <= 0) {
                v = context.getResources().getIdentifier(name, defType, context.getClass().getPackage().getName());
                // getIdentifier returns 0 when nothing matches, and that zero triggers a second
                // try with the app's package name.
                if (v == 0) {
                    v = context.getResources().getIdentifier(name, defType, context.getPackageName());
                }
                // Zero is never cached, so an unknown name is looked up again on each call and 0
                // is returned.
                if (v > 0) {
                    identifierCache.put(key, v);
                }
            }
            return v;
        }
    }
}
