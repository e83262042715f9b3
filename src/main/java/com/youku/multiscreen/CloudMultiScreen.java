/*
 * Offers a static cast-control API that turns each action into a CloudCastCmdInfo built around a
 * command name and sends its text form to the player through CloudMultiScreenCmdMgr, but only
 * while a manager instance exists. Play, pause and seek also record the action in
 * CloudCastOperation, and the position and transport-state queries prefer those records for five
 * seconds before falling back to the manager's reported state. Volume, duration and media info
 * queries read the manager's cached CloudMediaInfo and report failure -1 when there is none. Only
 * startAsync and sendCommonCmd pass their callback on to the manager.
 */
package com.youku.multiscreen;

import com.youku.multiscreen.callback.ActionCallback;
import com.youku.multiscreen.callback.CommonCmdCallback;
import com.youku.multiscreen.callback.GetCurrentPositionCallback;
import com.youku.multiscreen.callback.GetCurrentURICallback;
import com.youku.multiscreen.callback.GetMaxVolumeCallback;
import com.youku.multiscreen.callback.GetMediaDurationCallback;
import com.youku.multiscreen.callback.GetMediaInfoCallback;
import com.youku.multiscreen.callback.GetMinVolumeCallback;
import com.youku.multiscreen.callback.GetMuteCallback;
import com.youku.multiscreen.callback.GetPlaySpeedCallback;
import com.youku.multiscreen.callback.GetTransportStateCallback;
import com.youku.multiscreen.callback.GetTransportStatusCallback;
import com.youku.multiscreen.callback.GetVolumeCallback;
import com.youku.multiscreen.mtop.CloudCastCmdInfo;

public class CloudMultiScreen {

    public static int init() {
        return 0;
    }

    public static int release() {
        return 0;
    }

    public static int setGatewayIp(String gatewayIp) {
        return 0;
    }

    public static int setCurrentClient(String clientUuid) {
        return 0;
    }

    public static String getVersionName() {
        return "";
    }

    public static int getVersionCode() {
        return 0;
    }

    public static void startAsync(Client client, String url, String metadata, long initPos, long syncPos, ActionCallback callback) {
        // The callback is registered with the manager before the start command is sent.
        if (CloudMultiScreenCmdMgr.haveInst()) {
            CloudMultiScreenCmdMgr.getInst().start(callback);
        }

        // Local state is reset, then initPos is recorded as a seek, so for five seconds position
        // queries report initPos.
        CloudCastOperation.getInstance().reset();
        CloudCastOperation.getInstance().seek(initPos);

        CloudCastCmdInfo.CmdInfoBuilder builder = new CloudCastCmdInfo.CmdInfoBuilder();
        builder.setCmd("start");
        builder.setUrl(url);
        builder.setMetaData(metadata);
        // Integer division by 1000 truncates, e.g. initPos 65432 is sent as 65.
        builder.setPosition(initPos / 1000);
        CloudCastCmdInfo cmdInfo = builder.build();
        // The start command's index reaches the manager before the command itself is sent.
        if (CloudMultiScreenCmdMgr.haveInst())
            CloudMultiScreenCmdMgr.getInst().setStartCmdIndex(cmdInfo.cmdIndex);
        sendCmdToPlayer(cmdInfo);
    }

    public static void playAsync(ActionCallback callback) {
        CloudCastCmdInfo.CmdInfoBuilder builder = new CloudCastCmdInfo.CmdInfoBuilder();
        builder.setCmd("play");
        sendCmdToPlayer(builder.build());

        // Recorded after sending, so getTransportStateAsync reports PLAYING for the next five
        // seconds.
        CloudCastOperation.getInstance().play();
    }

    public static void pauseAsync(ActionCallback callback) {
        CloudCastCmdInfo.CmdInfoBuilder builder = new CloudCastCmdInfo.CmdInfoBuilder();
        builder.setCmd("pause");
        sendCmdToPlayer(builder.build());

        CloudCastOperation.getInstance().pause();
    }

    public static void stopAsync(ActionCallback callback) {

        CloudCastCmdInfo.CmdInfoBuilder builder = new CloudCastCmdInfo.CmdInfoBuilder();
        builder.setCmd("stop");
        sendCmdToPlayer(builder.build());
        // The stop command is sent first, then the manager is told to stop.
        if (CloudMultiScreenCmdMgr.haveInst())
            CloudMultiScreenCmdMgr.getInst().stop();
    }

    public static void seekAsync(long target, ActionCallback callback) {

        CloudCastCmdInfo.CmdInfoBuilder builder = new CloudCastCmdInfo.CmdInfoBuilder();
        builder.setCmd("seek");
        builder.setPosition(target / 1000);
        sendCmdToPlayer(builder.build());

        // Stores the undivided target, so for five seconds position queries return the value given
        // here rather than the seconds that were sent.
        CloudCastOperation.getInstance().seek(target);
    }

    public static void getCurrentPositionAsync(GetCurrentPositionCallback callback) {
        long curPos;

        // Order: a seek from the last five seconds, then the manager's player position, else 0;
        // success is always called.
        if (CloudCastOperation.getInstance().usingOpSeekPosition()) {
            curPos = CloudCastOperation.getInstance().opSeekPosition();
        } else if (CloudMultiScreenCmdMgr.haveInst()) {
            curPos = CloudMultiScreenCmdMgr.getInst().getPlayerPosition();
        } else {
            curPos = 0;
        }
        callback.success(curPos);
    }

    public static void setMuteAsync(boolean mute, ActionCallback callback) {
        CloudCastCmdInfo.CmdInfoBuilder builder = new CloudCastCmdInfo.CmdInfoBuilder();
        builder.setCmd("mute");
        builder.setMute(mute);
        sendCmdToPlayer(builder.build());
    }

    public static void getMuteAsync(GetMuteCallback callback) {
        // do nothing
    }

    public static void setVolumeAsync(int volume, ActionCallback callback) {
        CloudCastCmdInfo.CmdInfoBuilder builder = new CloudCastCmdInfo.CmdInfoBuilder();
        builder.setCmd("volume");
        builder.setVolume(volume);
        sendCmdToPlayer(builder.build());
    }

    public static void getVolumeAsync(GetVolumeCallback callback) {
        final CloudMediaInfo mediaInfo = CloudMultiScreenCmdMgr.haveInst() ? CloudMultiScreenCmdMgr.getInst().getMediaInfo() : null;
        if (null != mediaInfo) {
            // The cached volume is cast to int.
            callback.success((int) mediaInfo.volume);
        } else {
            callback.failure(-1);
        }
    }

    public static void getTransportStateAsync(GetTransportStateCallback callback) {
        String playStatus = null;

        // A local play or pause from the last five seconds wins; otherwise the manager's status
        // string is passed through, and no status at all gives failure -1.
        if (CloudCastOperation.getInstance().usingOpState()) {
            playStatus = CloudCastOperation.getInstance().isPlaying() ? "PLAYING" : "PAUSED_PLAYBACK";
        } else if (CloudMultiScreenCmdMgr.haveInst()) {
            playStatus = CloudMultiScreenCmdMgr.getInst().getPlayerStatus();
        }
        if (null != playStatus) {
            callback.success(playStatus);
        } else {
            callback.failure(-1);
        }
    }

    public static void getTransportStatusAsync(GetTransportStatusCallback callback) {
        // do nothing
    }

    public static void getPlaySpeedAsync(GetPlaySpeedCallback callback) {
        // do nothing
    }

    public static void getMediaDurationAsync(GetMediaDurationCallback callback) {
        final CloudMediaInfo mediaInfo = CloudMultiScreenCmdMgr.haveInst() ? CloudMultiScreenCmdMgr.getInst().getMediaInfo() : null;
        if (null != mediaInfo) {
            callback.success(mediaInfo.duration);
        } else {
            callback.failure(-1);
        }
    }

    public static void getMediaInfoAsync(GetMediaInfoCallback callback) {
        final CloudMediaInfo mediaInfo = CloudMultiScreenCmdMgr.haveInst() ? CloudMultiScreenCmdMgr.getInst().getMediaInfo() : null;
        if (null != mediaInfo) {
            callback.success(mediaInfo.url, mediaInfo.metadata, mediaInfo.duration);
        } else {
            callback.failure(-1);
        }
    }

    public static void getCurrentURIAsync(GetCurrentURICallback callback) {
        // do nothing
    }

    public static void getMaxVolumeAsync(GetMaxVolumeCallback callback) {
        // do nothing
    }

    public static void getMinVolumeAsync(GetMinVolumeCallback callback) {
        // do nothing
    }

    public static void sendAuthenticationAsync(Client client, String authBase64, ActionCallback callback) {
        // do nothing
    }

    public static int logEx(String levelStr, String content) {
        return 0;
    }


    /////////////////////////
    ///// impl.
    /////////////////////////

    private static void sendCmdToPlayer(CloudCastCmdInfo cmdInfo) {
        // Without a manager instance the command is silently dropped.
        if (CloudMultiScreenCmdMgr.haveInst())
            CloudMultiScreenCmdMgr.getInst().sendCmdToPlayer(cmdInfo.toString());
    }


    public static void sendCommonCmd(String param, CommonCmdCallback callback) {

        // The callback is registered before the common command is sent.
        if (CloudMultiScreenCmdMgr.haveInst())
            CloudMultiScreenCmdMgr.getInst().getCommonRespAsync(callback);

        CloudCastCmdInfo.CmdInfoBuilder builder = new CloudCastCmdInfo.CmdInfoBuilder();
        builder.setCmd("common");
        builder.setCommon(param);
        sendCmdToPlayer(builder.build());
    }
}
