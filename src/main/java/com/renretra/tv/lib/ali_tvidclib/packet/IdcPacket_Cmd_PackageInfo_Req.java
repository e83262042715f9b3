/*
 * Carries one package name as a command request parameter, wrapped in a one-key JSON object after
 * the base class's own parameters. param_preEncode must run before param_length and param_encode,
 * because both read the JSON string it builds. param_decode rebuilds that same string from the
 * buffer and parses the name back out, so both paths share the private field.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_Cmd_PackageInfo_Req extends IdcPacket_CmdReqBase {
    public String packageName;


    /**
     * JSON text shared by the length, encode and decode steps. It stays null until param_preEncode
     * or param_decode sets it.
     */
    private String json2;

    @Override
    public void param_preEncode() {
        super.param_preEncode();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkg", packageName);
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            throw new RuntimeException(e);
        }
        json2 = jsonObject.toString();
    }

    @Override
    public int param_length() {
        return super.param_length() + ByteBufPacketUtil.stringLength(json2);
    }

    @Override
    public void param_encode(ByteBuffer out) {
        super.param_encode(out);
        ByteBufPacketUtil.writeString(json2, out);
    }

    @Override
    public boolean param_decode(ByteBuffer in) {
        super.param_decode(in);
        boolean ret = true;
        json2 = ByteBufPacketUtil.readString(in);
        try {
            JSONObject jsonObject = new JSONObject(json2);
            packageName = jsonObject.getString("pkg");
            // A name that StrUtil treats as empty is thrown as a JSONException, so it takes the
            // same catch as malformed JSON and decode returns false.
            if (!StrUtil.isNotEmpty(packageName)) {
                throw new JSONException("null package");
            }
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            ret =  false;
        }
        return ret;
    }

    @Override
    public String param_toString() {
        return super.param_toString() + ", package: " + packageName;
    }

    public IdcPacket_Cmd_PackageInfo_Req() {
        super(20500);
    }

    private String logTag() {
        return LogEx.tag(this);
    }
}
