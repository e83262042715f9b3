/*
 * Holds the statistics state of one video view: ids, page and session, the play error code,
 * completion, start and end positions, and two argument maps.
 */
package com.dalroria.android.playback.plugin.playertracker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * vv统计信息类
 */
class VVInfo implements Serializable {
    String id;
    String vid;
    String pageName;
    String sessionId;
    boolean isSend12002 = false;
    int playCodes = 200; // 播放返回的errorcode
    boolean isComplete = false;  // 这次vv是否有看完
    long startPlayTime = 0; // vv的起始位置
    long endPlayTime = 0; // vv的结束位置
    Map<String, String> args = new HashMap<>();
    Map<String, String> sourceArgs = new HashMap<>();
}
