// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.a;

/** The container's debug tools; nothing to set up here. */
public class a_2 {
    public static void init() {
    }
}
