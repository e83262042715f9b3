/*
 * Counts list elements, treating a null list as empty.
 */
package com.draralor.utils;

import java.util.List;

/**
 * List工具类
 */
public class ListUtils {
    public static int sizeOf(List<?> list) {
        return null != list ? list.size() : 0;
    }
}
