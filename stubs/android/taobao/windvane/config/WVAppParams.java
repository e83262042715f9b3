// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.config;

public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String appVersion;
    public String ttid;
}
