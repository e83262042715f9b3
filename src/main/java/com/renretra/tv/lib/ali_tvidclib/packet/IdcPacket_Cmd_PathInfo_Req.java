/*
 * Sends one filesystem path as a command request parameter, wrapped as a one-key JSON object after
 * the base class's parameters. param_preEncode builds the JSON that param_length and param_encode
 * both read, so it must run first. param_decode reads that string back, extracts the path, and
 * returns false on any parse failure.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_Cmd_PathInfo_Req extends IdcPacket_CmdReqBase {
    public String path;

    /**
     * JSON text of the request, shared by the length, encode and decode steps.
     */
    private String json4;

    @Override
    public void param_preEncode() {
        super.param_preEncode();
        JSONObject jsonObject = new JSONObject();
        try {
            // If path is null, org.json drops the key. The receiving param_decode then fails,
            // because getString finds no path key.
            jsonObject.put("path", path);
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            throw new RuntimeException(e);
        }
        json4 = jsonObject.toString();
    }

    @Override
    public int param_length() {
        return super.param_length() + ByteBufPacketUtil.stringLength(json4);
    }

    @Override
    public void param_encode(ByteBuffer out) {
        super.param_encode(out);
        ByteBufPacketUtil.writeString(json4, out);
    }

    @Override
    public boolean param_decode(ByteBuffer in) {
        super.param_decode(in);
        boolean ret = true;
        json4 = ByteBufPacketUtil.readString(in);
        try {
            JSONObject jsonObject = new JSONObject(json4);
            path = jsonObject.getString("path");
            if (!StrUtil.isNotEmpty(path)) {
                throw new JSONException("null path");
            }
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            ret = false;
        }
        return ret;
    }

    @Override
    public String param_toString() {
        return super.param_toString() + ", path: " + path;
    }

    public IdcPacket_Cmd_PathInfo_Req() {
        super(20700);
    }

    private String logTag() {
        return LogEx.tag(this);
    }
}
