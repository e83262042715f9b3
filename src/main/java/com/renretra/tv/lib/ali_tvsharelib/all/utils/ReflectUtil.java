/*
 * Reads field values by reflection, making private fields accessible first, and checks whether a
 * class can be loaded.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import java.lang.reflect.Field;

public class ReflectUtil
{
    public static int getIntField(Object obj,
                                  Class<?> c,
                                  String name) throws IllegalAccessException,
            NoSuchFieldException
    {
        Field field = getField(c, name);
        // For a static field the obj argument is ignored; an instance field needs an obj of class
        // c.
        return field.getInt(obj);
    }

    public static String getStringField(Object obj,
                                        Class<?> c,
                                        String name) throws IllegalAccessException,
            NoSuchFieldException
    {
        Field field = getField(c, name);
        // A value that is not a String makes the cast throw ClassCastException.
        return (String) field.get(obj);
    }

    /**
     * Helper
     */
    private static Field getField(Class<?> c, String name)
            throws NoSuchFieldException
    {
        Preconditions.check(c != null);
        Preconditions.check(StringUtils2.isValidStr(name));

        // Only fields declared directly in c are found, not inherited ones.
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);

        return field;
    }

    /**
     * Whether the named class can be loaded.
     */
    public static boolean isClassExist(String className)
    {
        try
        {
            // Class.forName also initializes the class, so a failing static initializer surfaces
            // as a LinkageError and gives false.
            Class.forName(className);
            return true;
        }
        catch (ClassNotFoundException | LinkageError e)
        {
            return false;
        }
    }
}
