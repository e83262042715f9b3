/*
 * Looks up a Css by key and casts it to the caller's expected type, giving null for a null map or
 * a missing key.
 */
package com.youku.css.lookup;

import com.youku.css.dto.Css;

import java.util.Map;

public class CssLookup {
    public static <T extends Css> T findCss(Map<String, Css> cssMap, String key) {
        if (cssMap != null && cssMap.containsKey(key)) {
            return (T) cssMap.get(key);
        }

        return null;
    }
}
