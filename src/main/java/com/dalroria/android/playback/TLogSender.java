/*
 * Sends player log lines to TLog at error level; uploadTlogFile has an empty body.
 */
package com.dalroria.android.playback;

import com.taobao.tao.log.TLog;
import com.youku.player.util.TLogProxy;

/**
 * 发送TLog
 *
 */

public class TLogSender implements TLogProxy.EventSender {

    @Override
    public void log(String tag, String content) {
        // Every message is written with loge, whatever its tag.
        TLog.loge(tag,content);
    }

    @Override
    public void uploadTlogFile(String desc) {

    }

}
