/*
 * Returns the absolute path of the application's internal files directory, or an empty string when
 * Util reports no host context.
 */
package ntk.extern;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import ntk.dns.Util;

@Keep
public final class PathUtil {

    public static String getSystemRootPath() {
        if (!Util.SupportYoukuContext()) return "";
        return AppInfoProvider2.getApplication().getFilesDir().getAbsolutePath() ;
    }
}
