// Stands in for the openad library's string helper.
package org.openad.common.util;

public class StringUtils {

    /** The last n characters of str (all of it when shorter); "" for null. */
    public static String n2last(String str, int n) {
        if (str == null || n <= 0) {
            return "";
        }
        return str.length() <= n ? str : str.substring(str.length() - n);
    }
}
