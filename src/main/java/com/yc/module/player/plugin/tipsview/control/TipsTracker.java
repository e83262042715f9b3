/*
 * Provides debug-log hooks for tip display and remote config updates, plus a permissive show
 * check.
 */
package com.yc.module.player.plugin.tipsview.control;

import com.yc.module.player.plugin.tipsview.TipsConfig;
import com.yc.module.player.plugin.tipsview.TipsConstants;
import com.youku.player.util.PlayerLog;

public class TipsTracker {
    // 调试日志：记录Tips已展示
    public static void recordShown(TipsConfig tipsConfig){
        // Logging runs only when PlayerLog.DEBUG is set; otherwise the message string is never
        // built.
        if (PlayerLog.DEBUG){
            PlayerLog.d(TipsConstants.TAG,"record tips has shown:"+tipsConfig);
        }
    }

    // 调试日志：记录远程配置更新
    public static void updateRemoteConfig(TipsConfig tipsConfig){
        if (PlayerLog.DEBUG){
            PlayerLog.d(TipsConstants.TAG,"update remote config:"+ tipsConfig);
        }
    }

    /**
     * Tips能否展示，始终允许
     * @return Tips能否展示
     */
    public static boolean canShow(TipsConfig tipsConfig){
        // Returns true for any config, including null.
        return true;
    }
}
