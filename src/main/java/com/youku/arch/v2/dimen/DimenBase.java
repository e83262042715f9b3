/*
 * Gives dimension resolvers a memoized dp-to-px conversion and a null-tolerant check of whether a
 * resolved style defines a value.
 */
package com.youku.arch.v2.dimen;

import com.youku.arch.util.UIUtils;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.support.StyleResolver;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.style.StyleVisitor;

import java.util.HashMap;
import java.util.Map;

class DimenBase {

    // Caches dp -> px conversions
    private static final Map<Float, Integer> dimenCache = new HashMap<>();

    /**
     * Each distinct dp value is converted once through the app context, and later calls return the
     * cached pixels, so 8f is computed on first use and looked up afterwards.
     */
    protected static int dp2px(float dpValue) {
        Integer dim = dimenCache.get(dpValue);
        if (dim != null) {
            return dim;
        }
        int px = UIUtils.dp2px(AppInfoProvider2.getAppContext(), dpValue);
        dimenCache.put(dpValue, px);
        return px;
    }

    public static boolean hasStyle(final IItem item, String styleName) {
        return hasStyle(StyleResolver.resolveStyle(item), styleName);
    }

    public static boolean hasStyle(final StyleVisitor sv, String styleName) {
        return null != sv && sv.hasStyleValue(styleName);
    }

}
