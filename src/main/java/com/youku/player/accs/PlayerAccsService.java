/*
 * Receives pushed ACCS messages for the player and turns them into broadcasts inside the app.
 * onData routes each payload by two AccsConfig switches: one path parses it as a PlayerCommand,
 * drops repeats by comparing its sid with PlayerAccsCore.sid, and broadcasts it; the other parses
 * it as an AccsDownwardsCmd, drops repeats by cmdId against HeartbeatAccsCore.cmdId, broadcasts
 * it, and reports repeats and parse failures back through AccsConfirmUtils with a status code. The
 * other ACCS callbacks do nothing beyond the runtime dispatch.
 */
package com.youku.player.accs;

import android.content.Intent;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.AppConfig;
import com.taobao.accs.base.TaoBaseService;
import com.youku.helper.Logger2;
import com.youku.mtop.util.MtopDataConverter;
import com.youku.player.accs.heartbeat.AccsConfirmUtils;
import com.youku.player.accs.heartbeat.AccsDownwardsCmd;
import com.youku.player.accs.heartbeat.HeartbeatAccsCore;

public class PlayerAccsService extends TaoBaseService {
    private static transient IpChange $ipChange;

    public void onBind(String appkey, int error, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12400")) {
            ipChange.ipc$dispatch("12400", new Object[]{this, appkey, Integer.valueOf(error), extraInfo});
        }
    }

    public void onData(String appKey, String userId, String dataId, byte[] bytes, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12406")) {
            ipChange.ipc$dispatch("12406", new Object[]{this, appKey, userId, dataId, bytes, extraInfo});
            return;
        }
        // The two switches are checked independently, so with both on, the same bytes go through
        // handleCommand and then handleDownwardsCmd.
        if (AccsConfig.isDownOpen()) {
            handleCommand(bytes);
        } else {
            Logger2.debug("PlayerAccsService", "AccsConfig close");
        }
        // Returning here skips the 405 reply below.
        if (AccsConfig.isAccsDownwards()) {
            handleDownwardsCmd(bytes);
            return;
        }
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String jsonData = new String(bytes);
        AccsDownwardsCmd accsDownwardsCmd = new AccsDownwardsCmd();
        // Reached only when downwards handling is off; a payload that still parses as a downwards
        // command is answered with status 405.
        if (accsDownwardsCmd.parseCommand(jsonData)) {
            confirmAccsCommand(accsDownwardsCmd, 405);
        }
    }

    public void onResponse(String dataId, String appKey, int cmd, byte[] bytes, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12408")) {
            ipChange.ipc$dispatch("12408", new Object[]{this, dataId, appKey, Integer.valueOf(cmd), bytes, extraInfo});
        }
    }

    public void onUnbind(String dataId, int error, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12415")) {
            ipChange.ipc$dispatch("12415", new Object[]{this, dataId, Integer.valueOf(error), extraInfo});
        }
    }

    public void onSendData(String utdid, String serviceId, int errorCode, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12411")) {
            ipChange.ipc$dispatch("12411", new Object[]{this, utdid, serviceId, Integer.valueOf(errorCode), extraInfo});
        }
    }

    /**
     * Synchronized on this instance, so the sid check and update run as one step for concurrent
     * deliveries to the same service; PlayerAccsCore.sid is static, so separate instances are not
     * serialized against each other.
     */
    private synchronized void handleCommand(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12392")) {
            ipChange.ipc$dispatch("12392", new Object[]{this, bytes});
            return;
        }
        try {
            Logger2.debug("PlayerAccsService", "command receive");
            if (bytes != null) {
                String jsonData = new String(bytes);
                PlayerCommand playerCommand = new PlayerCommand();
                if (playerCommand.parseCommand(jsonData)) {
                    // A command whose sid equals the last accepted one is dropped; for example,
                    // two pushes both carrying sid "a1" produce one broadcast.
                    if (PlayerAccsCore.sid.equals(playerCommand.sid)) {
                        Logger2.debug("PlayerAccsService", "command repeat");
                        return;
                    }
                    // The sid is recorded before the broadcast, so a send that throws still leaves
                    // the command marked as seen.
                    PlayerAccsCore.sid = playerCommand.sid;
                    Intent intent = new Intent();
                    intent.setAction("com.youku.player.accs.action.PLAYER_COMMAND");
                    intent.putExtra("player_command", playerCommand);
                    // From API 34 the intent is given this app's package, restricting delivery to
                    // receivers in this app.
                    if (Build.VERSION.SDK_INT >= 34) {
                        intent.setPackage(AppConfig.mContext.getPackageName());
                    }
                    AppConfig.mContext.sendBroadcast(intent);
                }
                Logger2.debug("PlayerAccsService", "command send" + playerCommand.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as handleCommand but for AccsDownwardsCmd, with replies through
     * confirmAccsCommand: 402 for a repeated cmdId and 400 when parsing fails, while a new command
     * is broadcast and no reply is sent from here.
     */
    private synchronized void handleDownwardsCmd(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12386")) {
            ipChange.ipc$dispatch("12386", new Object[]{this, bytes});
            return;
        }
        try {
            Logger2.debug("PlayerAccsService", "handleAccsDownwardsCmd received");
            if (bytes != null) {
                String jsonData = new String(bytes);
                AccsDownwardsCmd accsDownwardsCmd = new AccsDownwardsCmd();
                if (accsDownwardsCmd.parseCommand(jsonData)) {
                    if (HeartbeatAccsCore.cmdId.equals(accsDownwardsCmd.cmdId)) {
                        Logger2.debug("PlayerAccsService", "command repeat, just return");
                        confirmAccsCommand(accsDownwardsCmd, 402);
                        return;
                    }
                    // Recorded before the broadcast, like the sid in handleCommand, so a later
                    // push with this cmdId gets the 402 reply.
                    HeartbeatAccsCore.cmdId = accsDownwardsCmd.cmdId;
                    Intent intent = new Intent();
                    intent.setAction("com.youku.player.accs.action.ACCS_ISSUED_COMMAND");
                    intent.putExtra("com.youku.player.accs.action.ACCS_ISSUED_COMMAND.extra", accsDownwardsCmd);
                    if (Build.VERSION.SDK_INT >= 34) {
                        intent.setPackage(AppConfig.mContext.getPackageName());
                    }
                    AppConfig.mContext.sendBroadcast(intent);
                    Logger2.debug("PlayerAccsService", "sendBroadcast: " + accsDownwardsCmd.toString());
                    return;
                }
                // Reached whenever parseCommand returns false; the refusal uses status 400.
                Logger2.debug("PlayerAccsService", "Commond id is not 1 or 2");
                confirmAccsCommand(accsDownwardsCmd, 400);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a confirm message of type 99 that echoes the command's cmdId and cmdType, adds this
     * device's utdid and the given code as success, and hands it to AccsConfirmUtils. Codes used
     * in this class: 400 for a parse failure, 402 for a repeat, 405 when downwards handling is
     * off.
     */
    private void confirmAccsCommand(AccsDownwardsCmd issuedCommand, int success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12382")) {
            ipChange.ipc$dispatch("12382", new Object[]{this, issuedCommand, Integer.valueOf(success)});
            return;
        }
        Logger2.debug("PlayerAccsService", "confirmAccsCommand: " + success);
        HeartbeatAccsCore.AccsConfirmCommandInfo info = new HeartbeatAccsCore.AccsConfirmCommandInfo();
        info.msgType = 99;
        info.content.cmdId = issuedCommand.cmdId;
        info.content.cmdType = issuedCommand.cmdType;
        info.content.deviceId = MtopDataConverter.getUtdid();
        info.content.success = success;
        info.content.ext = "";
        AccsConfirmUtils.sendConfirmCommand(info);
    }
}
