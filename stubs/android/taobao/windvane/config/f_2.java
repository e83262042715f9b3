// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.config;

/** Switches of the container's common config. */
public class f_2 {
    public static final f_2 a = new f_2();
    public boolean aA;
}
