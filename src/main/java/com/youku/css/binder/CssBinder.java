package com.youku.css.binder;

import com.youku.css.dto.Css;

import java.util.Collections;
import java.util.Map;

/**
 * The element styles of one style map, by element key, with the time the map was last updated.
 */
public class CssBinder {
    private final Map<String, Css> cssMap;
    private final long updateTime;
    private final boolean updateFromGlobalStyle;

    public CssBinder(Map<String, Css> cssMap, long updateTime, boolean updateFromGlobalStyle) {
        this.cssMap = cssMap != null ? cssMap : Collections.<String, Css>emptyMap();
        this.updateTime = updateTime;
        this.updateFromGlobalStyle = updateFromGlobalStyle;
    }

    public Map<String, Css> getCssMap() {
        return cssMap;
    }

    public Css getCss(String key) {
        return cssMap.get(key);
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /** Built from the global style, so a page's own style replaces it. */
    public boolean isUpdateFromGlobalStyle() {
        return updateFromGlobalStyle;
    }
}
