package com.youku.player.accs.heartbeat;

/**
 * The content of a command confirmation (HeartbeatAccsCore.AccsConfirmCommandInfo): which command
 * it answers, from which device, and whether it was taken. fastjson writes the fields as JSON keys.
 */
public class AccsConfirmCmdContent {
    public String cmdId;
    public int cmdType;
    public String deviceId;
    public int success;
    public String ext;
}
