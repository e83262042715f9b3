// Stand-in for the MTOP gateway client's text helpers (outside code, not served by any registry).
package mtopsdk.common.util;

import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** "a$b" for the two parts, or null when either is blank. */
    public static String concatStr(String a, String b) {
        return isBlank(a) || isBlank(b) ? null : a + "$" + b;
    }

    public static String concatStr2LowerCase(String a, String b) {
        String s = concatStr(a, b);
        return s == null ? null : s.toLowerCase(Locale.US);
    }
}
