/*
 * Turns an incoming message type into an empty receive packet, which the caller then fills by
 * decoding.
 */
package com.yunos.tvhelper.asr.biz.main.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

public class AsrPacketFactory {
    private String tag() {
        return LogEx.tag(this);
    }

    public static BaseAsrPacket createRecvPacket(String msgType) {
        AssertEx.check(StrUtil.isNotEmpty(msgType));
        if (msgType.equalsIgnoreCase("asr_language")) {
            return new AsrPacket_in_asrLanguage();
        } else if (msgType.equalsIgnoreCase("asr_mode")) {
            return new AsrPacket_in_asrMode();
        } else {
            // Matching ignores case, so "ASR_MODE" also works; any other type gives null, which
            // callers must check.
            return null;
        }
    }

}
