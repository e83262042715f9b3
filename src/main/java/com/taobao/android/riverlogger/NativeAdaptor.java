/*
 * Static forwarding methods: registerInfo hands pairs to Inspector, sendMessage passes text to the
 * current remote channel, and both log methods turn an integer level into an RVLLevel and log
 * through RVLLog, logInfo as a structured RVLInfo.
 */
package com.taobao.android.riverlogger;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.riverlogger.remote.Remote;
import com.taobao.android.riverlogger.remote.RemoteChannel;

@Keep
class NativeAdaptor {

    static void registerInfo(@NonNull String key, @NonNull String value) {
        Inspector.registerInfo(key, value);
    }

    static void sendMessage(String msg) {

        // When no channel is returned, the message is dropped without any error.
        RemoteChannel chanel = Remote.getChannel();

        if (chanel != null) {
            chanel.sendMessage(msg);
        }

    }
    static void log(int level, String tag, String content) {
        RVLLevel t_l = RVLLevel.valueOf(level, RVLLevel.Verbose);
        RVLLog.logMessage(t_l, tag, content);
    }

    static void logInfo(int level, String tag, String traceId, String parentId, String event, String errorCode, String errorMsg, long time, String ext) {
        RVLLevel t_l = RVLLevel.valueOf(level, RVLLevel.Verbose);
        RVLInfo info = new RVLInfo(t_l, tag);
        info.structured=true;
        info.setTraceId(traceId);
        info.setParentId(parentId);
        info.setEvent(event);
        // The message is kept only when the code is accepted, so a null, empty or "0" code drops
        // both.
        if(info.setErrorCode(errorCode)){
            info.errorMsg=errorMsg;
        }
        // Unlike RVLBuilder.withTimestamp, any value replaces the construction time, including
        // zero.
        info.timestamp=time;
        info.ext=ext;
        RVLLog.log(info);
    }
}
