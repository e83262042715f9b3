/*
 * Returns true only for a non-null list with at least one element.
 */
package com.youku.resource.utils;

import java.util.List;

public class ListUtils {
    public static boolean isListNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
