/*
 * Finds a field by name by checking the object's own class and then each superclass in turn,
 * stopping before Object, and makes the field accessible. One method returns the field's current
 * value and the other returns the Field itself. Both return null for a null object, an empty name
 * or no match.
 */
package com.dalroria.android.parent;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class ReflectionUtil {

    /**
     * 找到继承的父类的 字段成员并获取他的值
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        if (obj == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }

        Class<?> clazz = obj.getClass();

        // Any exception, not only a missing field, moves the search up one level. A same-named
        // field in a superclass can therefore be returned when the nearer one cannot be accessed.
        while (clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 找到继承的父类的 字段成员
     */
    public static Field findField(Object obj, String fieldName) {
        if (obj == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }

        Class<?> clazz = obj.getClass();

        while (clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }
}
