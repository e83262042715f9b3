// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;

/** Sets up the container: keeps the context, cache folder name and app parameters. */
public class WindVaneSDK {
    private static boolean logOpen;
    private static String cacheDir;

    public static void init(Context context, String cacheDirName, WVAppParams params) {
        GlobalConfig.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (GlobalConfig.context instanceof Application) {
            GlobalConfig.application = (Application) GlobalConfig.context;
        }
        cacheDir = cacheDirName;
        GlobalConfig.getInstance().init(params);
    }

    public static void setEnvMode(EnvEnum env) {
        GlobalConfig.env = env;
    }

    public static void openLog(boolean open) {
        logOpen = open;
    }

    public static boolean isLogOpen() {
        return logOpen;
    }

    public static String getCacheDir() {
        return cacheDir;
    }
}
