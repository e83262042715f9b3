/*
 * Walks a loosely typed style map once, sending each entry either to the map-level settings or to
 * a Css for its key, then wraps the result in a CssBinder. Entries whose value is neither text nor
 * a map are dropped. A null map gives an empty binder with update time 0 and the flag false.
 */
package com.youku.css.factory;

import com.youku.css.binder.CssBinder;
import com.youku.css.dto.Border;
import com.youku.css.dto.Css;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a {@link CssBinder} from a style map. A text value is an element's color; a map value
 * holds color, backgroundColor, border {color, width, radius} and gradient {startColor,
 * endColor}. "updateTime" (milliseconds, a number or a text) and "fromGlobalStyle" describe the
 * map itself.
 */
public class BinderFactory {

    public static CssBinder createBinder(Map map) {
        Map<String, Css> cssMap = new HashMap<>();
        long updateTime = 0;
        boolean fromGlobalStyle = false;
        if (map != null) {
            for (Object entryObject : map.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObject;
                // Keys of any type are turned into text, so a numeric key 1 becomes "1".
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                if ("updateTime".equals(key)) {
                    updateTime = toLong(value);
                } else if ("fromGlobalStyle".equals(key)) {
                    // Only the boolean true or the exact text "true" count. Anything else,
                    // including "TRUE", is false.
                    fromGlobalStyle = Boolean.TRUE.equals(value) || "true".equals(value);
                } else if (value instanceof String) {
                    Css css = new Css();
                    css.color = (String) value;
                    cssMap.put(key, css);
                } else if (value instanceof Map) {
                    cssMap.put(key, toCss((Map) value));
                }
            }
        }
        return new CssBinder(cssMap, updateTime, fromGlobalStyle);
    }

    private static Css toCss(Map value) {
        Css css = new Css();
        css.color = text(value.get("color"));
        css.backgroundColor = text(value.get("backgroundColor"));
        Object border = value.get("border");
        // A border or gradient that is not a map is ignored and stays null on the Css.
        if (border instanceof Map) {
            Map borderMap = (Map) border;
            css.border = new Border();
            css.border.color = text(borderMap.get("color"));
            css.border.width = text(borderMap.get("width"));
            css.border.radius = text(borderMap.get("radius"));
        }
        Object gradient = value.get("gradient");
        if (gradient instanceof Map) {
            Map gradientMap = (Map) gradient;
            css.gradient = new Css.Gradient();
            css.gradient.startColor = text(gradientMap.get("startColor"));
            css.gradient.endColor = text(gradientMap.get("endColor"));
        }
        return css;
    }

    private static String text(Object value) {
        // Null stays null, so a missing field is left unset. Other values become text, so a width
        // of 2 becomes "2".
        return value != null ? String.valueOf(value) : null;
    }

    private static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            // Text that is not a whole number, such as "12.5", gives 0, as does any value that is
            // neither a number nor text.
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
