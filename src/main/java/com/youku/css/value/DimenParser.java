/*
 * Resolves a dimen resource name to a resource identifier, caching what it finds.
 */
package com.youku.css.value;

import android.content.Context;
import android.util.LruCache;

public class DimenParser {

    private static LruCache<String, Integer> dimenCache = new LruCache<>(32);

    /**
     * Looks the name up first in the package of the context's class and then in the app's package,
     * and returns the identifier found, or 0; only positive results are cached, in 32 LRU slots,
     * so misses are looked up again on each call.
     */
    public static int resolveDimen(Context context, String rId) {
        String key = "dimen&" + rId;
        Integer cache = dimenCache.get(key);
        if (cache != null && cache > 0) {
            return cache;
        }
        int resId = context.getResources().getIdentifier(rId, "dimen", context.getClass().getPackage().getName());
        if (resId == 0) {
            resId = context.getResources().getIdentifier(rId, "dimen", context.getPackageName());
        }
        if (resId > 0) {
            dimenCache.put(key, resId);
        }
        return resId;
    }

}
