package com.youku.style;

import com.youku.css.binder.CssBinder;
import com.youku.css.cache.BinderCache;
import com.youku.css.dto.Css;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Reads one style map: typed values by key, and the element styles bound from it.
 */
public class StyleVisitor<STYLE extends Map> implements Serializable {
    private final STYLE style;
    private transient CssBinder cssBinder;

    public StyleVisitor(STYLE style) {
        this.style = style;
    }

    public STYLE getStyle() {
        return style;
    }

    /** The map holds a value of this type under the key. */
    public boolean hasStyleTypedValue(String key, Class<?> type) {
        return style != null && type != null && type.isInstance(style.get(key));
    }

    /** The value under the key as an int; 0 when absent or not a number. */
    public int getStyleIntValue(String key) {
        Object value = style != null ? style.get(key) : null;
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** The element styles of the map, bound once and shared by tag. */
    public CssBinder getCssBinder() {
        if (cssBinder == null && style != null) {
            cssBinder = BinderCache.getBinder(style);
        }
        return cssBinder;
    }

    public Map<String, Css> getCssMap() {
        CssBinder binder = getCssBinder();
        return binder != null ? binder.getCssMap() : Collections.<String, Css>emptyMap();
    }
}
