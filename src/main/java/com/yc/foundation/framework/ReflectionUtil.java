/*
 * Reads a named field from an object by reflection, searching its runtime class and then each
 * superclass up to, but not including, Object. Both methods make the field accessible and give up
 * quietly by returning null instead of throwing.
 */
package com.yc.foundation.framework;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class ReflectionUtil {

    public static Object getFieldValue(Object target, String name) {
        if (target != null && !TextUtils.isEmpty(name)) {
            Class   clazz = target.getClass();
            Object value  = null;
            Field   field = null;

            // Any exception moves the search to the superclass, so a field found here whose read
            // fails is treated as not found, and a same-named field higher up may be used instead.
            while(clazz != Object.class) {
                try {
                    field = clazz.getDeclaredField(name);
                    field.setAccessible(true);
                    // A null return cannot tell a field holding null apart from a field that does
                    // not exist.
                    value = field.get(target);
                    return value;
                } catch (Exception e) {
                    clazz = clazz.getSuperclass();
                }
            }
        }

        return null;
    }

    /**
     * 查询目标对象中指定名称的Field，找到后会设置权限
     *
     * @param target    目标对象
     * @param fieldName Field名称
     * @return 找到的Field对象，可能为空
     */
    public static Field findField(Object target, String fieldName) {
        // An empty name is rejected before reflection, so no lookup is tried for "".
        if (target == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }

        Class clazz = target.getClass();
        Field field;
        // The first declaration found wins, so a subclass field hides any same-named field in a
        // superclass.
        while (clazz != Object.class) {
            try {
                field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (Exception e) {
                // field not found, reflect on parent
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

}
