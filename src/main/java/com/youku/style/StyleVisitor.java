package com.youku.style;

import android.graphics.Color;

import com.youku.css.binder.CssBinder;
import com.youku.css.cache.BinderCache;
import com.youku.css.dto.Css;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Reads one style map: typed values by key, and the element styles bound from it. Broader styles
 * (module, page) can be folded in, where this map has no value of its own; the screen the page
 * stands in is kept as its container.
 */
public class StyleVisitor<STYLE extends Map> implements Serializable {
    private final STYLE style;
    private transient CssBinder cssBinder;
    private transient IStyleContainer container;
    private boolean merged;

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

    /** The map holds a value under the key. */
    public boolean hasStyleValue(String key) {
        return style != null && style.get(key) != null;
    }

    /** The element style of the tag; null when the map has none. */
    public Css findStyle(String tag) {
        return getCssMap().get(tag);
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

    /** The value under the key as a colour ("#RRGGBB", "#AARRGGBB" or a number); transparent when unset or not a colour. */
    public int getStyleColor(String key) {
        Object value = style != null ? style.get(key) : null;
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Color.parseColor(((String) value).trim());
            } catch (IllegalArgumentException e) {
                return Color.TRANSPARENT;
            }
        }
        return Color.TRANSPARENT;
    }

    /** Folds the other visitor's values in, for the keys this style has none for. */
    @SuppressWarnings("unchecked")
    public void putStyleVisitor(StyleVisitor other) {
        if (other == null || other.getStyle() == null || style == null) {
            return;
        }
        for (Object entry : other.getStyle().entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
            if (!style.containsKey(e.getKey())) {
                style.put(e.getKey(), e.getValue());
            }
        }
        cssBinder = null;
    }

    public boolean isMerged() {
        return merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public void setContainer(IStyleContainer container) {
        this.container = container;
    }

    /** The screen whose style this page follows; null when none. */
    public IStyleContainer getContainerStyleManager() {
        return container;
    }

    public void setContainerStyleManager(IStyleContainer container) {
        this.container = container;
    }
}
