package com.youku.passport.result;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Base of every passport result: a code (0 is success), a message, and the fields the server
 * answered with, kept as they came so that toJson hands them on unchanged.
 */
public class AbsResult {

    private int mResultCode;
    private String mResultMsg;
    private JSONObject mFields;

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public String getResultMsg() {
        return mResultMsg;
    }

    public void setResultMsg(String resultMsg) {
        mResultMsg = resultMsg;
    }

    public void parseFrom(JSONObject json) {
        mFields = json;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (mFields != null) {
                Iterator<String> keys = mFields.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    json.put(key, mFields.opt(key));
                }
            }
            json.put("resultCode", mResultCode);
            json.put("resultMsg", mResultMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
