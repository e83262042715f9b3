// Stand-in for the network SDK's text helpers (outside code, not served by any registry).
package anet.channel.util;

public class l {

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
