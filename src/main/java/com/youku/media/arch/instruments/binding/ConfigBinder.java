/*
 * Reads each static BindValue field's key under the class's BindNamespace name and converts the
 * text to the field's type by reflection; later config changes reach the fields only through
 * another bind call.
 */
package com.youku.media.arch.instruments.binding;

import com.youku.media.arch.instruments.ConfigFetcher;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Sets the static BindValue fields of a BindNamespace class from the config; a value that does
 * not fit the field's type leaves the field as it is.
 */
public class ConfigBinder {

    public static void bind(ConfigFetcher fetcher, Class<?> clazz) {
        BindNamespace namespace = clazz.getAnnotation(BindNamespace.class);
        if (fetcher == null || namespace == null) {
            return;
        }
        for (Field field : clazz.getDeclaredFields()) {
            BindValue bind = field.getAnnotation(BindValue.class);
            if (bind == null || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // With defaultValue left empty and the key unset, a numeric field gets an empty
            // string, the parse throws, and the old value stays.
            String value = fetcher.getConfig(namespace.name(), bind.key(), bind.defaultValue());
            try {
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Field types other than those tested below match no branch and keep their value.
                if (type == String.class) {
                    field.set(null, value);
                } else if (type == boolean.class || type == Boolean.class) {
                    // Only "1" or "true" in any letter case give true; "yes", "0" and null all
                    // give false.
                    field.set(null, "1".equals(value) || "true".equalsIgnoreCase(value));
                } else if (type == int.class || type == Integer.class) {
                    // The text is trimmed first, so " 42 " sets 42; "4.2" or a null value throws
                    // and is caught below.
                    field.set(null, Integer.parseInt(value.trim()));
                } else if (type == long.class || type == Long.class) {
                    field.set(null, Long.parseLong(value.trim()));
                } else if (type == float.class || type == Float.class) {
                    field.set(null, Float.parseFloat(value.trim()));
                } else if (type == double.class || type == Double.class) {
                    field.set(null, Double.parseDouble(value.trim()));
                }
            } catch (IllegalAccessException | RuntimeException e) {
                // the field keeps its value
            }
        }
    }
}
