/*
 * Holds a map of CSS properties together with a link to a parent style, so styles can form a
 * chain.
 */
package com.youku.arch.v3.style;

import java.util.Map;

public class CssStyle {
    public CssStyle parent;
    public Map<String, Object> cssMap;

    public CssStyle() {
        super();
    }

    public CssStyle(Map<String, Object> cssMap, CssStyle parent) {
        this.cssMap = cssMap;
        this.parent = parent;
    }
}
