/*
 * Outgoing packet that sends the volume as decimal text, so 35 becomes "35"; this text is never
 * empty, so the JSON hook is skipped.
 */
package com.yunos.tvhelper.asr.biz.main.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

public class AsrPacket_out_volume extends BaseAsrPacket {

    private String tag() {
        return LogEx.tag(this);
    }

    public AsrPacket_out_volume() {
        super("volume");
    }

    @Override
    protected String param_pre_encode_as_string() {
        return String.valueOf(mVolume);
    }

    public int mVolume;
}
