// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;

/** The container's set-up entry under this version's name; hands on to WindVaneSDK. */
public class d_2 {
    public static void openLog(boolean open) {
        WindVaneSDK.openLog(open);
    }

    public static void a(EnvEnum env) {
        WindVaneSDK.setEnvMode(env);
    }

    public static void a(Context context, String cacheDirName, android.taobao.windvane.config.d_2 params) {
        WindVaneSDK.init(context, cacheDirName, params);
    }
}
