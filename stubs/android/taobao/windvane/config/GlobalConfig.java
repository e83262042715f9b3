// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.config;

import android.app.Application;
import android.content.Context;

/** The container's global state, set by WindVaneSDK.init. */
public class GlobalConfig {
    public static Context context;
    public static Application application;
    public static EnvEnum env = EnvEnum.ONLINE;
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private WVAppParams params = new WVAppParams();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void init(WVAppParams params) {
        if (params != null) {
            this.params = params;
        }
    }

    public String getAppKey() {
        return params.appKey;
    }

    public String getAppVersion() {
        return params.appVersion;
    }

    public String getTtid() {
        return params.ttid;
    }
}
