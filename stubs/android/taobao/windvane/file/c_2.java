// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.file;

/** File provider settings of the container. */
public class c_2 {
    private static String authority;

    public static void C(String fileProviderAuthority) {
        authority = fileProviderAuthority;
    }

    public static String getAuthority() {
        return authority;
    }
}
