/*
 * Reports the connection type and the app's version name through the host app's helpers. Both fall
 * back to fixed values, 0 and "invalid_ver", when Util reports that context is unavailable.
 */
package ntk.dns;

import android.content.Context;
import android.content.pm.PackageManager;

import anet.channel.status.NetworkStatusHelper;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/** wifi, mobile和获取app version的接口
 *
 */
public class NetworkStatus {

    //1: WIFI, 2: 移动网络, -1: 无网络, 0: 其他
    public static int getNetworkStatus() {
        if (!Util.SupportYoukuContext()) return 0;
        int ret = 0;
        // Disconnection is checked first, so -1 takes precedence; a connection that is neither
        // WIFI nor mobile stays 0.
        if (NetworkStatusHelper.isConnected() == false) {
            ret = -1;
        } else if (NetworkStatusHelper.a().isWifi()) {
            ret = 1;
        } else if (NetworkStatusHelper.a().isMobile()) {
            ret = 2;
        }
        return ret;
    }

    public static String GetAppVersion() {
        if (!Util.SupportYoukuContext()) {
            return "invalid_ver";
        }
        try {
            final Context context = AppInfoProvider2.getAppContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (NoClassDefFoundError | PackageManager.NameNotFoundException e) {

        }
        return "invalid_ver";
    }
}
