package com.youku.player.accs.heartbeat;

/**
 * The content of a heartbeat upload (HeartbeatAccsCore.HeartbeatUploadInfo). No caller fills it yet,
 * so it serializes as an empty object.
 */
public class HeartbeatUploadContent {
}
