/*
 * Probes once, at class load, whether the host app's config and context services can be reached.
 * Logging and remote config are gated on that result, so callers keep working without those
 * services and get defaults instead.
 */
package ntk.dns;

import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.tao.log.TLog;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

@Keep
public class Util {
    private static final String MODULE = "NTK";
    private static boolean enableYoukuContext = true;

    static {
        // Any Throwable from either call, including a missing class, turns the flag off for the
        // life of the process; nothing retries later.
        try {
            ConfigFetcher.getInstance().getConfig("", "", "");
            AppInfoProvider2.getAppContext();
        } catch (Throwable e) {
            enableYoukuContext = false;
        } finally {
            // Placed in finally so the probe result is logged on both the success and failure
            // paths.
            Log.i("HTTP_KIT_LOG", "check enableYoukuContext: " + enableYoukuContext);
        }
    }

    public static boolean SupportYoukuContext() {
        return enableYoukuContext;
    }

    public static void sendTLog(int level, String tag, String msg) {
        if (!enableYoukuContext) {
            return;
        }
        // Levels above ERROR are clamped, so ASSERT (7) is sent as an error; levels below VERBOSE
        // match no case and are dropped.
        if (level > Log.ERROR) {
            level = Log.ERROR;
        }
        switch (level) {
            case Log.VERBOSE:
                TLog.logv(MODULE, tag, msg);
                break;
            case Log.DEBUG:
                TLog.logd(MODULE, tag, msg);
                break;
            case Log.INFO:
                TLog.logi(MODULE, tag, msg);
                break;
            case Log.WARN:
                TLog.logw(MODULE, tag, msg);
                break;
            case Log.ERROR:
                TLog.loge(MODULE, tag, msg);
                break;
        }
    }

    public static String getRemoteConfig(String group, String ckey, String defaultVal) {
        if (!enableYoukuContext) {
            // Without the context the caller's default comes back unchanged.
            return defaultVal;
        }
        return ConfigFetcher.getInstance().getConfig(group, ckey, defaultVal);
    }
}
