// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}
