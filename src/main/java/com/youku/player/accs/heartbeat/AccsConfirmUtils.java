/*
 * Serializes a confirm-command payload to JSON with fastjson, logs it, and passes the bytes to
 * SchedulerSender.sendSchedulerData.
 */
package com.youku.player.accs.heartbeat;

import com.alibaba.fastjson.JSON;
import com.youku.player.accs.SchedulerSender;
import com.youku.player.util.PlayerLog;

public class AccsConfirmUtils {

    public static void sendConfirmCommand(HeartbeatAccsCore.AccsConfirmCommandInfo commandInfo) {
        String accsConfirmCommandInfoStr = JSON.toJSONString(commandInfo);
        PlayerLog.d("AccsConfirmUtils", "accsConfirmCommandInfoStr: " + accsConfirmCommandInfoStr);
        // getBytes() uses the platform default charset.
        SchedulerSender.sendSchedulerData(accsConfirmCommandInfoStr.getBytes());
    }
}
