// Stands in for the openad library's network helpers.
package org.openad.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.openad.constants.IOpenAdContants;

public class Utils {

    public static IOpenAdContants.NetworkType getNetworkTypeEnum(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return IOpenAdContants.NetworkType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? IOpenAdContants.NetworkType.WIFI : IOpenAdContants.NetworkType.MOBILE;
    }

    public static IOpenAdContants.MraidNetworkType getMraidNetworkType(Context context) {
        switch (getNetworkTypeEnum(context)) {
            case WIFI:
                return IOpenAdContants.MraidNetworkType.MRAID_WIFI;
            case MOBILE:
                return IOpenAdContants.MraidNetworkType.MRAID_CELL;
            default:
                return IOpenAdContants.MraidNetworkType.MRAID_OFFLINE;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info : null;
    }
}
