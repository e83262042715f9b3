/*
 * Holds one node's style as JSON. setData keeps the JSON and, when it is non-empty, builds a
 * StyleVisitor over a copy and takes the visitor's CSS binder from it. toMap gives a HashMap of
 * the top-level entries.
 */
package com.youku.arch.v2.core;

import com.alibaba.fastjson.JSONObject;
import com.youku.css.binder.CssBinder;
import com.youku.style.StyleVisitor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class Style implements Serializable {
    @Deprecated
    public CssBinder cssBinder;
    public JSONObject data;

    public StyleVisitor visitor;

    public Style() {
    }

    public HashMap toMap() {
        // Returns null when no data was set; empty data gives an empty map.
        if (data == null) {
            return null;
        }
        // Shallow copy: nested JSON values are shared with data, not duplicated.
        HashMap<String, Object> style = new HashMap<>(32);
        Set<String> keys = data.keySet();
        if (keys.size() > 0) {
            for (String key : keys) {
                style.put(key, data.get(key));
            }
        }
        return style;
    }

    public void setData(JSONObject data) {
        this.data = data;
        // Null or empty data leaves the visitor and binder from any earlier call in place.
        if (data != null && data.size() > 0) {
            try {
                // Cloning keeps the visitor from sharing the object held in data; if cloning
                // throws, the visitor falls back to the same instance.
                this.visitor = new StyleVisitor<>((JSONObject) this.data.clone());
            } catch (Throwable t) {
                this.visitor = new StyleVisitor<>(this.data);
            }
            cssBinder = this.visitor.getCssBinder();
        }
    }

}
