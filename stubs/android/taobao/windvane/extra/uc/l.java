// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.extra.uc;

/** Device checks of the UC core. */
public class l {
    /** Whether the device's CPU ABI contains the given name (e.g. "x86"). */
    public static boolean B(String abi) {
        for (String s : android.os.Build.SUPPORTED_ABIS) {
            if (s != null && abi != null && s.contains(abi)) {
                return true;
            }
        }
        return false;
    }
}
