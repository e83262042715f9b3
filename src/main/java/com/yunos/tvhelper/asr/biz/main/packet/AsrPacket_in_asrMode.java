/*
 * Receive packet whose pk_content holds a mode number written as text; for example "2" decodes to
 * 2.
 */
package com.yunos.tvhelper.asr.biz.main.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrPacket_in_asrMode extends BaseAsrPacket {

    private String tag() {
        return LogEx.tag(this);
    }

    public AsrPacket_in_asrMode() {
        super("asr_mode");
    }

    @Override
    protected boolean param_decode(JSONObject object) throws JSONException {
        if (super.param_decode(object)) {
            try {
                mAsrMode = Integer.parseInt(object.getString("pk_content"));
            } catch (NumberFormatException e) {
                // Non-numeric text such as "abc" fails the decode and leaves mAsrMode at its
                // previous value, which is 0 for a fresh packet.
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected String param_desc() {
        return String.valueOf(mAsrMode);
    }

    public int mAsrMode;
}
