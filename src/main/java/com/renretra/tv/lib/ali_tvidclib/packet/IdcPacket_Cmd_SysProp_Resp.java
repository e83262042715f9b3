/*
 * Answers a system property request with the property key and value, sent as JSON after the base
 * class's parameters. param_preEncode builds the JSON string that param_length and param_encode
 * read, so it runs first, and param_decode parses the string back.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_Cmd_SysProp_Resp extends IdcPacket_CmdRespBase {
    public String propKey;
    public String propValue;

    /**
     * JSON text of the response, set by param_preEncode or param_decode.
     */
    private String json9;

    @Override
    public void param_preEncode() {
        super.param_preEncode();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("prop_key", propKey);
            jsonObject.put("prop_val", propValue);
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            throw new RuntimeException(e);
        }
        json9 = jsonObject.toString();
    }

    @Override
    public int param_length() {
        return super.param_length() + ByteBufPacketUtil.stringLength(json9);
    }

    @Override
    public void param_encode(ByteBuffer out) {
        super.param_encode(out);
        ByteBufPacketUtil.writeString(json9, out);
    }

    @Override
    public boolean param_decode(ByteBuffer in) {
        super.param_decode(in);
        boolean ret = true;
        json9 = ByteBufPacketUtil.readString(in);
        try {
            JSONObject jsonObject = new JSONObject(json9);
            // Unlike the request, both keys are mandatory here. A null key or value on the sending
            // side drops its JSON key, getString then throws, and decode returns false.
            propKey = jsonObject.getString("prop_key");
            propValue = jsonObject.getString("prop_val");
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            ret = false;
        }
        return ret;
    }

    @Override
    public String param_toString() {
        return super.param_toString() + ", key: " + propKey + ", val: " + propValue;
    }

    public IdcPacket_Cmd_SysProp_Resp() {
        super(21200);
    }

    private String logTag() {
        return LogEx.tag(this);
    }
}
