/*
 * Receive packet that carries a language value as plain text in pk_content.
 */
package com.yunos.tvhelper.asr.biz.main.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrPacket_in_asrLanguage extends BaseAsrPacket {

    private String tag() {
        return LogEx.tag(this);
    }

    public AsrPacket_in_asrLanguage() {
        super("asr_language");
    }

    @Override
    protected boolean param_decode(JSONObject object) throws JSONException {
        if (super.param_decode(object)) {
            // A missing pk_content throws JSONException, which BaseAsrPacket.decode catches and
            // turns into a false result.
            mLanguage = object.getString("pk_content");
            return true;
        }
        return false;
    }

    @Override
    protected String param_desc() {
        // Used by toString; null until a decode succeeds.
        return mLanguage;
    }

    public String mLanguage;
}
