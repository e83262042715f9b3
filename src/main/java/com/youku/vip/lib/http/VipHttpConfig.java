/*
 * Reports whether the app runs in the pre-release environment. The env type is read from
 * InfoEnvProvider on every call into a static field, and out-of-range values are mapped to a
 * fallback.
 */
package com.youku.vip.lib.http;

import android.util.Log;

import com.youku.middlewareservice.provider.info.InfoEnvProvider;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;

/**
 * HTTP请求配置
 */
public class VipHttpConfig {

    private static int envType;

    /**
     * 0：正式; 1：预发; 2：日常
     *
     * @return 是否是预发布环境
     */
    public static boolean isPreEnv2() {
        initEnvType();
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipHttpConfig", "isPreEnv() called: " + getStr());
        }
        return envType == 1;
    }

    private static void initEnvType() {
        envType = InfoEnvProvider.getEnvType();
        // Values outside 0 to 2 fall back to 2 when getProfileDEBUG is true and to 0 otherwise;
        // for example, -1 in a non-debug profile becomes 0, so isPreEnv2 returns false.
        if (envType < 0 || envType > 2) {
            if (YoukuInfoClient.getProfileDEBUG()) {
                envType = 2;
            } else {
                envType = 0;
            }
        }
    }

    private static String getStr() {
        String s;
        switch (envType) {
            case 2:
                s = "日常环境";
                break;
            case 1:
                s = "预发环境";
                break;
            case 0:
                s = "正式环境";
                break;
            default:
                s = "未知环境";
                break;
        }
        return s;
    }
}
