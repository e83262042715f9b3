// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.config;

/** The container's app parameters, with the extra fields this version sets. */
public class d_2 extends WVAppParams {
    public String[] d;
    public boolean ap;
}
