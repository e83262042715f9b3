/*
 * Writes string pairs or another table into the caller's Properties and returns that same object,
 * so calls can be chained. The extra names only forward to put or putAll.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import java.util.Map;
import java.util.Properties;

/**
 * Fills Properties from key/value pairs. Each method writes into the Properties given and
 * returns it; a null value is stored as "".
 */
public class PropertiesBuilder {
    public static Properties put(Properties props, String... kvs) {
        // An odd count fails the check; where checks are disabled the loop bound drops the last
        // key that has no value, e.g. ("a", "1", "b") stores only a=1.
        Preconditions.checkMsg("key/value pairs expected, got " + kvs.length + " strings", kvs.length % 2 == 0);
        for (int i = 0; i + 1 < kvs.length; i += 2) {
            // Pairs whose key StrUtil rejects are skipped, and a null value is stored as ""
            // because the Hashtable behind Properties rejects null values.
            if (StrUtil.isValidStr(kvs[i])) {
                props.setProperty(kvs[i], kvs[i + 1] != null ? kvs[i + 1] : "");
            }
        }
        return props;
    }

    public static Properties add(Properties props, String... kvs) { return put(props, kvs); }
    public static Properties addKvs(Properties props, String... kvs) { return put(props, kvs); }
    public static Properties putKeyValues(Properties props, String... kvs) { return put(props, kvs); }
    public static Properties build(Properties props, String... kvs) { return put(props, kvs); }
    public static Properties setPair(Properties props, String... kvs) { return put(props, kvs); }
    public static Properties append(Properties props, String... kvs) { return put(props, kvs); }

    /** Copies every entry of src into props. */
    public static Properties putAll(Properties props, Properties src) {
        if (src != null) {
            for (Map.Entry<Object, Object> e : src.entrySet()) {
                // Uses put rather than setProperty, so keys and values that are not strings are
                // copied as they are.
                props.put(e.getKey(), e.getValue());
            }
        }
        return props;
    }

    public static Properties addProps(Properties props, Properties src) { return putAll(props, src); }

    /** "k1=v1, k2=v2" in the table's order. */
    public static String toStr(Properties props) {
        if (props == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        // Entries come in the hash table's order, not the order they were added.
        for (Map.Entry<Object, Object> e : props.entrySet()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
