/*
 * Keeps one CssBinder per non-empty "tag" value of a style map. Binders are built through
 * BinderFactory, and a cached one is replaced when the map carries a newer update time or the
 * binder reports a global-style update. Maps without a tag get a fresh binder each call, and it is
 * never cached.
 */
package com.youku.css.cache;

import android.text.TextUtils;

import com.youku.css.binder.CssBinder;
import com.youku.css.factory.BinderFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinderCache {
    /**
     * Shared by all callers and never pruned; keys are the maps' "tag" strings.
     */
    public static ConcurrentHashMap<String, CssBinder> binders = new ConcurrentHashMap<>();

    /**
     * Returns null only for a null map; every other path returns a binder from the cache or from
     * BinderFactory.
     */
    public static CssBinder getBinder(Map map) {
        if (map != null) {
            String tag = "";
            CssBinder binder;
            if (map.containsKey("tag")) {
                tag = (String) map.get("tag");
            }
            if (TextUtils.isEmpty(tag)) {
                return BinderFactory.createBinder(map);
            } else {
                if ((binder = binders.get(tag)) != null) {
                    // Stays 0 when "updateTime" is absent or is neither a Long nor a String, and
                    // that 0 forces a rebuild below; a String that is not a number makes
                    // Long.parseLong throw out of this method.
                    Long oldUpdateTime = 0l;
                    if (map.containsKey("updateTime")) {
                        if (map.get("updateTime") instanceof Long) {
                            oldUpdateTime = (Long) map.get("updateTime");
                        } else if (map.get("updateTime") instanceof String) {
                            oldUpdateTime = Long.parseLong((String) map.get("updateTime"));
                        }
                    }
                    //update
                    if (binder.isUpdateFromGlobalStyle() || oldUpdateTime == 0
                            || binder.getUpdateTime() < oldUpdateTime) {
                        // The binder is rebuilt when it follows the global style, when the map has
                        // no usable time, or when the cached time is older; for example cached 100
                        // with map 200 rebuilds, while cached 200 with map 100 keeps the cached
                        // binder.
                        binder = BinderFactory.createBinder(map);
                        binders.put(tag, binder);
                    }
                } else {
                    binder = BinderFactory.createBinder(map);
                    binders.put(tag, binder);
                }
                return binder;
            }
        } else {
            return null;
        }
    }
}
