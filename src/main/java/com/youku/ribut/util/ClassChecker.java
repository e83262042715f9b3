/*
 * Reports whether a class name loads through the current thread's context class loader, returning
 * false only on ClassNotFoundException.
 */
package com.youku.ribut.util;

/**
 * 检测指定类是否存在
 */
public class ClassChecker {

    public static boolean isClassPresent(String className) {
        try {
            Thread.currentThread().getContextClassLoader().loadClass(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
