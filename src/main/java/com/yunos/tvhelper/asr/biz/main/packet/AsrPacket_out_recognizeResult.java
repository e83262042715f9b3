/*
 * Builds the JSON body of an outgoing final recognition packet from the status, the device model,
 * the recognised question and an answer taken from nlp_out. Every listed key is present afterwards
 * and defaults to an empty string.
 */
package com.yunos.tvhelper.asr.biz.main.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.asr.biz.main.jni.RecogResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AsrPacket_out_recognizeResult extends BaseAsrPacket {

    private String tag() {
        return LogEx.tag(this);
    }

    public AsrPacket_out_recognizeResult() {
        super("result");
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
                    question = new JSONObject(mResult.asr_out).getString("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            object.put("question", question);

            if (StrUtil.isNotEmpty(mResult.nlp_out)) {
                try {
                    // The result field of nlp_out is itself JSON text, so it is parsed a second
                    // time; a result such as "[{...},{...}]" gives its first element as the
                    // answer.
                    String result = new JSONObject(mResult.nlp_out).getString("result");
                    Object value = new JSONTokener(result).nextValue();
                    if(value instanceof JSONArray) {
                        JSONArray array = (JSONArray)value;
                        // An empty array makes get(0) throw, and the catch leaves answer unset, so
                        // it ends up as an empty string.
                        object.put("answer", array.get(0));
                    } else if(value instanceof JSONObject) {
                        JSONObject json = (JSONObject)value;
                        object.put("answer", json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Nothing above writes uid, so it is always sent empty; a result that parses to neither
        // array nor object, such as a bare number, also leaves answer empty.
        String[] toProcKeys = {
                "device",
                "uid",
                "question",
                "answer"
        };
        for (String key : toProcKeys) {
            if (!object.has(key)) {
                object.put(key, "");
            }
        }
    }

    public int mStatus;
    public RecogResult mResult;
}
