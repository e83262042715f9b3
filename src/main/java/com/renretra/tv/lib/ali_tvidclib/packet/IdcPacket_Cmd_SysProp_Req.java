/*
 * Requests a read or a write of a system property, carrying the mode flag, the key and the value
 * as JSON after the base class's parameters. param_preEncode has to run before param_length and
 * param_encode, because both read the JSON string it builds. param_decode parses that string with
 * a default for every key, so it returns false only when the string does not parse as a JSON
 * object.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_Cmd_SysProp_Req extends IdcPacket_CmdReqBase {
    public boolean isGetProp;
    public String propKey;
    public String propValue;

    private String json8;

    @Override
    public void param_preEncode() {
        super.param_preEncode();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_get_prop", isGetProp);
            jsonObject.put("prop_key", propKey);
            jsonObject.put("prop_val", propValue);
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            throw new RuntimeException(e);
        }
        json8 = jsonObject.toString();
    }

    @Override
    public int param_length() {
        return super.param_length() + ByteBufPacketUtil.stringLength(json8);
    }

    @Override
    public void param_encode(ByteBuffer out) {
        super.param_encode(out);
        ByteBufPacketUtil.writeString(json8, out);
    }

    @Override
    public boolean param_decode(ByteBuffer in) {
        super.param_decode(in);
        boolean ret = true;
        json8 = ByteBufPacketUtil.readString(in);
        try {
            JSONObject jsonObject = new JSONObject(json8);
            // A missing mode decodes as true. A missing key or value decodes as an empty string,
            // so a request encoded with a null key or value arrives with "" instead.
            isGetProp = jsonObject.optBoolean("is_get_prop", true);
            propKey = jsonObject.optString("prop_key", "");
            propValue = jsonObject.optString("prop_val", "");
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            ret = false;
        }
        return ret;
    }

    @Override
    public String param_toString() {
        return super.param_toString() + ", is get prop: " + isGetProp + ", key: " + propKey + ", val: " + propValue;
    }

    public IdcPacket_Cmd_SysProp_Req() {
        super(21100);
    }

    private String logTag() {
        return LogEx.tag(this);
    }
}
