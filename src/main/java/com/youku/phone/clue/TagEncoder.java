/*
 * Escapes tag values that contain = or , by URL-encoding them as UTF-8. Other values pass through
 * unchanged, null becomes empty, and an encoding failure returns the input.
 */
package com.youku.phone.clue;

import java.net.URLEncoder;

final class TagEncoder
{
    private static boolean containsSpecialChar(final String str) {
        for (final char ch : str.toCharArray()) {
            if (ch == '=' || ch == ',') {
                return true;
            }
        }
        return false;
    }

    static String encodeTagValue(final String str) {
        if (str == null) {
            return "";
        }
        try {
            if (containsSpecialChar(str)) {
                return URLEncoder.encode(str, "UTF-8");
            }
        }
        catch (Throwable e) {
            return str;
        }
        return str;
    }
}
