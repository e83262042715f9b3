/*
 * Asks for a screenshot with optional resize settings and a compression quality, sent as JSON
 * after the base class's parameters. param_preEncode builds the JSON that param_length and
 * param_encode read, so it must be called first. param_decode treats every key as optional and
 * forces the quality into the range 1 to 100.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_Cmd_ScreenShot_Req extends IdcPacket_CmdReqBase {
    public int resizeRatio;
    public int resizeWidth;
    public int resizeHeight;
    public int compressQuality;


    /**
     * JSON text shared between the encode steps and decode.
     */
    private String json6;

    @Override
    public void param_preEncode() {
        super.param_preEncode();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resize_ratio", resizeRatio);
            jsonObject.put("resize_w", resizeWidth);
            jsonObject.put("resize_h", resizeHeight);
            jsonObject.put("compress_quality", compressQuality);
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            throw new RuntimeException(e);
        }
        json6 = jsonObject.toString();
    }

    @Override
    public int param_length() {
        return super.param_length() + ByteBufPacketUtil.stringLength(json6);
    }

    @Override
    public void param_encode(ByteBuffer out) {
        super.param_encode(out);
        ByteBufPacketUtil.writeString(json6, out);
    }

    @Override
    public boolean param_decode(ByteBuffer in) {
        super.param_decode(in);
        boolean ret = true;
        json6 = ByteBufPacketUtil.readString(in);
        try {
            JSONObject jsonObject = new JSONObject(json6);
            // optInt yields 0 for a missing or non-numeric key, so an absent resize setting
            // decodes as 0 instead of failing.
            resizeRatio = jsonObject.optInt("resize_ratio");
            resizeWidth = jsonObject.optInt("resize_w");
            resizeHeight = jsonObject.optInt("resize_h");
            compressQuality = jsonObject.optInt("compress_quality");
            // An out-of-range quality becomes 100. For example, 0 and 150 both decode as 100,
            // while 80 is kept. A missing key gives 0 and so also ends up as 100.
            if (compressQuality <= 0 || compressQuality > 100) {
                compressQuality = 100;
            }
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            ret = false;
        }
        return ret;
    }

    @Override
    public String param_toString() {
        return super.param_toString() + ", resize ratio: " + resizeRatio + ", resize to: " + resizeWidth + " * " + resizeHeight + ", compress_quality: " + compressQuality;
    }

    public IdcPacket_Cmd_ScreenShot_Req() {
        super(20900);
    }

    private String logTag() {
        return LogEx.tag(this);
    }

}
