/*
 * Outgoing packet with no payload; pre_encode sends an empty JSON object as pk_content.
 */
package com.yunos.tvhelper.asr.biz.main.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

public class AsrPacket_out_startRecord extends BaseAsrPacket {

    private String tag() {
        return LogEx.tag(this);
    }

    public AsrPacket_out_startRecord() {
        super("record_start");
    }

}
