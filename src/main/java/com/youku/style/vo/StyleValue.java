/*
 * Wraps a style map for comparison and ordering. The constructor builds a StyleVisitor over the
 * given map, lets subclasses reduce it through compact, and reads an optional integer priority
 * from it. equals then compares two values of the same concrete class entry by entry over their
 * stored maps.
 */
package com.youku.style.vo;

import android.text.TextUtils;

import com.youku.style.StyleVisitor;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public abstract class StyleValue<STYLE extends Map> implements Serializable {

    public static final int DEFAULT_PRIORITY = 0;

    protected StyleVisitor<STYLE> visitor;
    public int priority = DEFAULT_PRIORITY;
    protected STYLE style;

    public StyleValue(STYLE style) {
        this.visitor = new StyleVisitor<>(style);
        // compact runs inside this constructor, so a subclass override executes before that
        // subclass's own field initializers and constructor body.
        this.style = compact(this.visitor);
        // priority keeps DEFAULT_PRIORITY unless the map has a "priority" entry of type Integer.
        if (this.visitor.hasStyleTypedValue(
                "priority", Integer.class)) {
            this.priority = this.visitor.getStyleIntValue(
                    "priority");
        }
    }

    protected STYLE compact(StyleVisitor<STYLE> visitor) {
        return visitor.getStyle();
    }

    public STYLE getStyle() {
        return this.style;
    }

    @Override
    public boolean equals(Object o) {
        // The classes must match exactly, so a subclass instance never equals its parent even when
        // the maps are identical.
        if (o == null || getClass() != o.getClass())
            return false;

        STYLE oStyle = ((StyleValue<STYLE>) o).style;
        if (this.style == null && oStyle == null) {
            return true;
        }
        if (this.style == null || oStyle == null) {
            return false;
        }
        // With equal sizes, finding every key of oStyle in this.style means the two key sets
        // match.
        if (oStyle.size() != this.style.size()) {
            return false;
        }

        Iterator iterator = oStyle.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            if (!this.style.containsKey(key)) {
                return false;
            }
            Object oValue = oStyle.get(key);
            Object value = this.style.get(key);

            // Identical references, including both being null, count as equal without further
            // checks.
            if (oValue == value)
                continue;
            if (oValue == null || value == null)
                return false;
            if (oValue.getClass() != value.getClass())
                return false;
            if (oValue instanceof String
                    && !TextUtils.equals((String) oValue, (String) value)) {
                return false;
            }

            // Integer values that are not the same instance count as different
            if (oValue instanceof Integer) {
                return false;
            }
            if (!oValue.equals(value)) {
                return false;
            }
        }
        return true;
    }
}
