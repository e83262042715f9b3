/*
 * Gates debug and error logging on one static flag. initEnable counts the dot-separated parts of
 * the app version name once and caches the count. Logging turns on only for more than three parts
 * while the tlog switch is on.
 */
package com.youku.mtop.downgrade.util;

import android.text.TextUtils;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.mtop.downgrade.config.DowngradeSwitches;
import com.taobao.tao.log.TLog;

public class MtopLog {

    private static boolean enable;
    private static Integer versionDepth;

    public static void initEnable(){
        if(versionDepth == null) {
            String versionName = AppInfoProvider2.getVersionName();
            if (!TextUtils.isEmpty(versionName)) {
                versionDepth = versionName.split("\\.").length;
            }
        }
        if(versionDepth == null){
            return;
        }
        setEnable(versionDepth > 3);
    }

    public static boolean isEnable() {
        return enable;
    }

    /**
     * The switch is read only when initEnable runs, not on each log call.
     */
    private static void setEnable(boolean enable) {
        if (!DowngradeSwitches.isTlogEnabled()) {
            MtopLog.enable = false;
        } else {
            MtopLog.enable = enable;
        }
    }

    public static void logDebug(String tag, String info) {
        if (enable) {
            TLog.logd("MtopRecover",tag + "    " + info);
        }
    }

    public static void logError(String tag, String info) {
        if (enable) {
            TLog.loge("MtopRecover",tag + "    " + info);
        }
    }
}
