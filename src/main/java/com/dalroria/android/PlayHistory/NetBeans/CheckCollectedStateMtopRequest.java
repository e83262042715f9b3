/*
 * Checks through the MTOP gateway whether one video is in the play list. The body carries only the
 * video id, under the videoID field. The boolean result field of the reply goes into mResult. The
 * constants name the API and version, and the request uses the application's shared Mtop instance
 * and asks for an ECode.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.DalroRiaApplication;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCollectedStateMtopRequest extends YoukuMtopRequest {

    public static final String API_NAME = "mtop.youku.kids.xxyk.playlist.status";
    public static final String API_VERISION = "1.0";

    private String mVideoId;

    public CheckCollectedStateMtopRequest(Context context, String videoId) {
        super(context);
        mVideoId = videoId;
    }

    @Override
    public String getMtopApiName() {
        return API_NAME;
    }

    @Override
    public String getMtopVersion() {
        return API_VERISION;
    }

    @Override
    public Mtop getMtopInstance() {
        return DalroRiaApplication.instanceYouku;
    }

    @Override
    public JSONObject getJsonObj() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("videoID", mVideoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean getNeedECode() {
        return true;
    }

    @Override
    public boolean parseJson(@NonNull String s) throws Exception {
        // Text that is not a JSON object makes this constructor throw, and the exception leaves
        // the method instead of giving false; a missing result field yields false through
        // optBoolean.
        JSONObject jsonObject = new JSONObject(s);
        try {
            mResult = jsonObject.optBoolean("result");
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }
}
