/*
 * Builds the JSON body of an outgoing streaming recognition packet from a status code and an
 * optional partial result; BaseAsrPacket.pre_encode calls this hook because the string hook
 * returns null.
 */
package com.yunos.tvhelper.asr.biz.main.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.asr.biz.main.jni.RecogResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrPacket_out_asrStreaming extends BaseAsrPacket {

    private String tag() {
        return LogEx.tag(this);
    }

    public AsrPacket_out_asrStreaming() {
        super("asr_streaming");
    }

    @Override
    protected void param_pre_encode_as_json(JSONObject object) throws JSONException {
        super.param_pre_encode_as_json(object);

        object.put("result_code", mStatus);
        object.put("device", android.os.Build.MODEL);

        if (null != mResult) {
            String question = "";
            if (StrUtil.isNotEmpty(mResult.asr_out)) {
                try {
                    // asr_out is JSON text whose result field holds the recognised words, so
                    // {"result":"hello"} gives question "hello"; unparsable text leaves it empty.
                    question = new JSONObject(mResult.asr_out).getString("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            object.put("question", question);
            object.put("finish", String.valueOf(mResult.finish));
        }

        String[] toProcKeys = {
                "device",
                "question",
        };
        for (String key : toProcKeys) {
            if (!object.has(key)) {
                object.put(key, "");
            }
        }
        // With mResult set, finish is the text "true" or "false"; without it, the boolean true is
        // written instead.
        if (!object.has("finish")) {
            object.put("finish", true);
        }
    }

    public int mStatus;
    public RecogResult mResult;
}
