/*
 * Returns screenshot image bytes as a command response. The JSON part holds only a placeholder
 * key, and the image bytes follow it in the buffer. param_preEncode must run before param_length
 * and param_encode, which both use that JSON string.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_Cmd_ScreenShot_Resp extends IdcPacket_CmdRespBase {
    public byte[] imageData;

    private String json7;

    @Override
    public void param_preEncode() {
        super.param_preEncode();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dummy", 0);
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            throw new RuntimeException(e);
        }
        json7 = jsonObject.toString();
    }

    @Override
    public int param_length() {
        // The size adds the base parameters, the JSON string and the image bytes, in the same
        // order param_encode writes them.
        int ret = super.param_length() + ByteBufPacketUtil.stringLength(json7) + ByteBufPacketUtil.bytesLength(imageData);
        return ret;
    }

    @Override
    public void param_encode(ByteBuffer out) {
        super.param_encode(out);
        ByteBufPacketUtil.writeString(json7, out);
        ByteBufPacketUtil.writeBytes(imageData, out);
    }

    @Override
    public boolean param_decode(ByteBuffer in) {
        // Decode reads the JSON but does not parse it. It returns true without checking the base
        // class's result or the data it read.
        super.param_decode(in);
        json7 = ByteBufPacketUtil.readString(in);
        imageData = ByteBufPacketUtil.readBytes(in);
        return true;
    }

    @Override
    public String param_toString() {
        String paramToString = super.param_toString();
        if (imageData == null || 0 >= imageData.length) {
            paramToString += ", null img data";
        } else {
            paramToString += ", img data size: " + imageData.length;
        }

        return paramToString;
    }

    public IdcPacket_Cmd_ScreenShot_Resp() {
        super(21000);
    }

    private String logTag() {
        return LogEx.tag(this);
    }
}
